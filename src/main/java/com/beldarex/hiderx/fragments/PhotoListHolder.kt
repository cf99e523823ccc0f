package com.beldarex.hiderx.fragments

import com.beldarex.hiderx.database.HiddenFiles

/** Hands the hidden photos to the photo viewer; kept until the next list or clear. */
object PhotoListHolder {
    private var list: ArrayList<HiddenFiles>? = null
    fun add(photos: ArrayList<HiddenFiles>) { list = photos }
    fun get(): ArrayList<HiddenFiles>? = list
    fun clear() { list = null }
    fun isExists() = list != null
}
