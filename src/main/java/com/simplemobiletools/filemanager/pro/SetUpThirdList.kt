/*
 * Attaches a FinalAdapter over finalAdapterList to the third list, then dismisses the dialog and
 * hides the progress view.
 */
package com.simplemobiletools.filemanager.pro

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

fun AddShortcutActivity.setUpThirdList() {
    lifecycleScope.launch {
        // The empty-state view is shown here but never hidden again.
        if (finalAdapterList.isEmpty()) {
            binding.emptyShortcutState.visibility = View.VISIBLE
        }
        thirdAdapter = FinalAdapter(finalAdapterList, this@setUpThirdList, this@setUpThirdList)
        binding.folderListThird.adapter = thirdAdapter
        dismissDialog()
        binding.mProgressDialog?.visibility = View.GONE
    }
}
