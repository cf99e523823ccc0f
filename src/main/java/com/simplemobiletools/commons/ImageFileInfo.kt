package com.simplemobiletools.commons

/** Pixel size, byte size and kind of an image file. */
data class ImageFileInfo(val WIDTH: Int, val HEIGHT: Int, val SIZE: Long, val FILE_TYPE: Int)
