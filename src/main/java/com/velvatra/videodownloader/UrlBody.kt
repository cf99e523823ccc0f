package com.velvatra.videodownloader

/** A post link to fetch through the download API; [formJson] when it came from a JSON form. */
data class UrlBody(val url: String, val formJson: Boolean = false)
