package com.torvefen.docskanner.ui.views.docs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One saved document of the scanner's lists; passed between screens as a Parcelable. */
@Parcelize
data class DocModel(
    var filePath: String,
    val name: String,
    val dateAndTime: String?,
    val sizeMagnitude: String?,
    val sizeUnit: String?,
    var isExpanded: Boolean = false,
    val lastModify: Long = 0L,
    val originalSize: Long = 0L,
    val isPdfTxt: Boolean = false
) : Parcelable
