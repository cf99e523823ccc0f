package com.torvefen.docskanner.ui.editor

import com.torvefen.docskanner.ui.views.docs.DocModel

/** The crop editor's pages, shared with the page fragments that the pager makes. */
object DataHolderforCropImages {
    private var docs: ArrayList<DocModel>? = null

    fun setDocs(list: ArrayList<DocModel>) { docs = list }

    fun getDocList(): ArrayList<DocModel>? = docs
}
