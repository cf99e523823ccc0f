package com.velvatra.videodownloader

/** Counts the browser keeps while it runs. */
object Constants {
    /** Downloads finished (success adds one, any other result takes one off) this session. */
    @JvmField
    var DOWNLOADSPDFCOUNT = 0
}
