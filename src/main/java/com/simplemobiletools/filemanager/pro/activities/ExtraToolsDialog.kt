/*
 * Bottom-sheet menu of extra tools that is built and shown entirely in the constructor. It
 * inflates the layout and shows the sheet. It may apply beGone to the scan-doc entry, depending on
 * remote config. It then wires each entry to send a fixed string key through callback and close
 * the sheet, so the caller only has to handle the key.
 */
package com.simplemobiletools.filemanager.pro.activities

import activities.SimpleActivity
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.docs.hide as beGone
import com.simplemobiletools.filemanager.pro.databinding.ExtraToolsLayoutBtmsheetBinding

class ExtraToolsDialog (

    activity: SimpleActivity, val callback: (String) -> Unit
)
{

    var dialog: BottomSheetDialog
    init {
        val binding = ExtraToolsLayoutBtmsheetBinding.inflate(
            activity.layoutInflater
        )
        // The sheet is shown inside init, so constructing an ExtraToolsDialog is enough to display
        // it, and dialog stays stored for the dismiss calls in the listeners below.
        dialog = activity.let {
            BottomSheetDialog(it,R.style.BottomSheetDialogTheme)
        }.apply {
            this.setContentView(binding.root)
            this.show()
        }
        // When remote config rejects scan doc for the home screen, beGone is applied to its entry,
        // although its click handler below is still attached.
        if(!RemoteConfigUtils.instance.shouldShowScanDocHomeScreen(context = activity)){
            binding.openScandoc.beGone()
        }

        binding.closeSheet.setOnClickListener {
            dialog.dismiss()
        }
        binding.openNotes.setOnClickListener {
            // Each entry sends its key before dismissing, so the callback runs while the sheet is
            // still showing.
            callback.invoke("notesapp")
            dialog.dismiss()
        }
        binding.openShareon.setOnClickListener {
            callback.invoke("shareonapp")
            dialog.dismiss()
        }
        binding.openScandoc.setOnClickListener {
            callback.invoke("scandoc")
            dialog.dismiss()
        }

    }
}
