package com.torvefen.docskanner.ui.editor

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torvefen.docskanner.R

/** The crop editor's move in the scanner's graph: on to the filters with the cropped pages. */
object FinalSaveFragmentDirections {
    fun actionSaveDocs(docFilterFile: Array<String>): NavDirections = object : NavDirections {
        override val actionId = R.id.action_save_docs
        override val arguments = Bundle().apply { putStringArray("doc_filter_file", docFilterFile) }
    }
}
