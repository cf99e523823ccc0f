package com.beldarex.hiderx.fragments

import com.beldarex.hiderx.dataclass.FileDataClass

/** Hands the vault's files to the photo viewer; kept until the next list or clear. */
object HiddenFilesHolder {
    private var list: ArrayList<FileDataClass>? = null
    fun add(files: ArrayList<FileDataClass>) { list = files }
    fun get(): ArrayList<FileDataClass>? = list
    fun clear() { list = null }
    fun isExists() = list != null
}
