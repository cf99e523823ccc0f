package com.velvatra.videodownloader.fragments

/** One variant of a parsed video: its link ([link]), quality ([pixel], e.g. "720"), size, and whether it is audio. */
class ScriptModel(val link: String, val pixel: String, val size: String, val isAudio: Boolean) {
    fun isDigitsOnly() = pixel.isNotEmpty() && pixel.all { it.isDigit() }
}
