/*
 * Shows a remote-driven update prompt as a single shared AlertDialog and reports the user's choice
 * through DialogCallback. show first decides whether the offer applies, then builds the dialog
 * from DialogUpdateBinding and fills it from UpdateDialogResponse. The update and later buttons
 * route to onConfirmClick and onCancelClick, and the back key routes to closeTheDialog.
 */
package com.example.resources

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import app.data.DialogCallback
import com.bumptech.glide.Glide
import databinding.DialogUpdateBinding

object UpdateDialog {

    /**
     * Holds the most recently created dialog. Each show replaces it, and the click handlers cancel
     * whichever one it holds.
     */
    var dialog: AlertDialog? = null
        private set

    /**
     * Cancels before reporting true, whereas onCancelClick reports false before cancelling.
     */
    fun onConfirmClick(callback: DialogCallback?, view: View) {
        dialog?.cancel()
        callback?.runNormalFlow(true)
    }

    fun onCancelClick(callback: DialogCallback?, view: View) {
        callback?.runNormalFlow(false)
        dialog?.cancel()
    }

    fun show(context: Activity, data: UpdateDialogResponse, callback: DialogCallback?) {
        // Only offer the update when the advertised version is newer than the installed one
        if (data.alwaysShow == false) {
            // The version check runs only when alwaysShow is exactly false. A null value skips it
            // and goes straight to the dialog.
            try {
                val currentVersion = PreferenceStore.getVersionCode(context)
                val exitVersion = data.versionCode.toInt()
                // With installed versionCode 12, an advertised "12" skips the dialog and reports
                // false, while "13" goes on to show it.
                if (exitVersion <= currentVersion) {
                    callback?.runNormalFlow(false)
                    return
                }
            } catch (e: Exception) {
                // A versionCode that cannot be parsed as an Int also reports false and shows
                // nothing.
                callback?.runNormalFlow(false)
                return
            }
        }


        // If the activity is no longer alive, nothing is shown and the callback is not invoked.
        if (ThemeUtils.isActivityAlive(context)) {
            val builder = AlertDialog.Builder(context)
            val binding = DialogUpdateBinding.inflate(LayoutInflater.from(context))
            builder.setView(binding.root)
            builder.setCancelable(true)
            dialog = builder.create()
            dialog?.show()
            // Outside taps do nothing, and back presses are handled by the key listener below.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                    // Reacting only on ACTION_UP handles one press once. Returning true consumes
                    // it, so the default cancel does not also run.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        dialog?.dismiss()
                        callback?.closeTheDialog()
                        return true
                    }
                    return false
                }
            })

            // The width is changed after show, once the window exists, by copying its attributes
            // and setting 280dp converted to pixels.
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(dialog?.window?.attributes)
            val exitDialogWidth = ThemeUtils.dpToPx(280f, context)
            lp.width = exitDialogWidth.toInt()
            dialog?.window?.attributes = lp

            // The later button appears only when both alwaysShow and showLaterButton are true.
            if (data.alwaysShow == true && data.showLaterButton == true) {
                binding.btnLater.visibility = View.VISIBLE
            } else {
                binding.btnLater.visibility = View.GONE
            }
            Glide.with(context).load(data.imageUrl)
                .into(binding.ivBanner)
            binding.tvTitle.text = data.title
            binding.tvDescription.text = data.description
            binding.btnUpdate.text = data.buttonText
            binding.btnUpdate.setOnClickListener { view -> onConfirmClick(callback, view) }
            binding.btnLater.setOnClickListener { view -> onCancelClick(callback, view) }
            dialog?.window?.setBackgroundDrawable(null)
        }
    }
}
