package com.simplemobiletools.commons

/** Media details of a listed file: frame size, bytes, duration and bitrate; textType is the category code. */
data class VideoInfo(
    var width: Int = 0,
    var height: Int = 0,
    var size: Long = 0L,
    var duration: Long = 0L,
    var bitrate: Long = 0L,
    var textType: Int = 0,
)
