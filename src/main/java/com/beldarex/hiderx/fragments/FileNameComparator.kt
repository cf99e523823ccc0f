package com.beldarex.hiderx.fragments

import com.beldarex.hiderx.dataclass.FileDataClass

/** Orders vault list rows by their shown name, case ignored. */
class FileNameComparator : Comparator<FileDataClass> {
    override fun compare(a: FileDataClass, b: FileDataClass) = (a.name ?: "").compareTo(b.name ?: "", ignoreCase = true)
}
