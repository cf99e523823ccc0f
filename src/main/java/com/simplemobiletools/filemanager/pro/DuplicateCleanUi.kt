/*
 * Shows a bottom sheet that asks whether to move a number of files to the bin or delete them
 * permanently, then reports the choice. One boolean holder is shared by the two option rows, the
 * repaint helper and Confirm: tapping a row sets it and repaints, and Confirm reads it. A second
 * flag makes the callback fire at most once per sheet.
 */
package com.simplemobiletools.filemanager.pro

import activities.SimpleActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.resources.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

internal object DuplicateCleanUi {

    /**
     * Paints the bin / forever rows, radios and Confirm label from [toBin].
     */
    private fun paint(
        bin: View?,
        toBin: Ref.BooleanRef,
        forever: View?,
        binRadio: ImageView?,
        foreverRadio: ImageView?,
        confirmGo: TextView?,
    ) {
        // Bin row = highlighted ("on") when toBin, else "off".
        bin?.setBackgroundResource(if (toBin.element) ResourceIds.drawable.bg_fd_radio_on_tap else ResourceIds.drawable.bg_fd_radio_off_tap)
        // The forever row always gets the opposite background to the bin row, so exactly one row
        // looks selected.
        forever?.setBackgroundResource(if (toBin.element) ResourceIds.drawable.bg_fd_radio_off_tap else ResourceIds.drawable.bg_fd_radio_on_tap)

        binRadio?.setImageResource(if (toBin.element) ResourceIds.drawable.ic_fd_radio_on else ResourceIds.drawable.ic_fd_radio_off)
        foreverRadio?.setImageResource(if (toBin.element) ResourceIds.drawable.ic_fd_radio_off else ResourceIds.drawable.ic_fd_radio_on)

        // The Confirm label names the action that will run, for example the permanent-delete text
        // when toBin is false.
        confirmGo?.setText(if (toBin.element) ResourceIds.string.fd_move_to_bin else ResourceIds.string.fd_delete_permanently)
    }

    /**
     * Bottom sheet asking whether to move [count] files to the bin or delete them permanently.
     * On Confirm: dismisses, shows [FdConfirmAd] and calls [onConfirm] with the chosen flag.
     */
    fun showConfirm(activity: SimpleActivity, count: Int, onConfirm: (toBin: Boolean) -> Unit) {
        val dialog = BottomSheetDialog(activity, R.style.a)
        val view = LayoutInflater.from(activity).inflate(ResourceIds.layout.dialog_fd_clean_confirm, null)
        dialog.setContentView(view)
        view.findViewById<TextView>(ResourceIds.id.fd_confirm_title)?.text =
            activity.getString(ResourceIds.string.fd_clean_n_files, count)

        // Starts true, so the sheet opens with the bin row selected, and Confirm passes true
        // unless the forever row is tapped.
        val toBin = Ref.BooleanRef().apply { element = true } // default to bin
        // Set on the first Confirm tap, so later taps return early and onConfirm cannot run twice
        // from a fast double tap.
        val submitted = Ref.BooleanRef()

        val bin = view.findViewById<View>(ResourceIds.id.fd_opt_bin)
        val forever = view.findViewById<View>(ResourceIds.id.fd_opt_forever)
        val binRadio = view.findViewById<ImageView>(ResourceIds.id.fd_opt_bin_radio)
        val foreverRadio = view.findViewById<ImageView>(ResourceIds.id.fd_opt_forever_radio)
        val confirmGo = view.findViewById<TextView>(ResourceIds.id.fd_confirm_go)

        bin?.setOnClickListener {
            toBin.element = true
            paint(bin, toBin, forever, binRadio, foreverRadio, confirmGo)
        }
        forever?.setOnClickListener {
            toBin.element = false
            paint(bin, toBin, forever, binRadio, foreverRadio, confirmGo)
        }

        // Cancel only dismisses the sheet, so onConfirm is never called on this path.
        view.findViewById<View>(ResourceIds.id.fd_confirm_cancel)?.setOnClickListener { dialog.dismiss() }

        confirmGo?.setOnClickListener {
            Log.d("dupdata", "showConfirm:click ${submitted.element} ${toBin.element}")
            if (submitted.element) return@setOnClickListener

            submitted.element = true
            confirmGo.isEnabled = false

            dialog.dismiss()
            // The ad gets an empty callback, and onConfirm is called as soon as this call returns
            // instead of from the ad's callback.
            FdConfirmAd.show(activity) { }

            onConfirm(toBin.element)
        }

        // Painting before show makes the rows, radios and label match the default choice when the
        // sheet first appears.
        paint(bin, toBin, forever, binRadio, foreverRadio, confirmGo) // initial highlight
        dialog.show()
    }
}
