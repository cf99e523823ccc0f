/*
 * Hides the create-folder dialog's error text on every edit of the name; the other two TextWatcher
 * callbacks do nothing.
 */
package com.beldarex.hiderx.fragments

import android.text.Editable
import android.view.View
import databinding.DialogCreateFolderBinding

class FolderNameWatcher(private val binding: DialogCreateFolderBinding) :
    android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // a changed name may no longer clash with an existing folder
        binding.tvError.visibility = View.GONE
    }

}
