/*
 * Shows a title-less dialog in an authorize state or a settings state. Both public calls hand
 * showDialog a binder lambda; showDialog inflates and sizes the layout, builds the Dialog and
 * passes the binder a dismiss callback. The binder sets the message, shows one of two containers
 * and makes the action button dismiss first, then run the caller's callback; the close button only
 * dismisses.
 */
package app.media

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.isVisible
import app.databinding.PermissionDialogBinding
import shareit.sharekar.midrop.easyshare.copydata.R

object PermissionDialogs {

    private fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }

    private fun onDismissClick(dialog: Dialog, view: View) {
        dismissDialog(dialog)
    }

    private fun adjustDialogWidth(
        binding: PermissionDialogBinding,
        dialog: Dialog,
        targetWidth: Int,
    ) {
        // Re-requests layout after the window is resized so the content measures against the new
        // width.
        binding.root.requestLayout()
        dialog.window?.setLayout(targetWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun bindAuthorizeState(
        onAuthorize: () -> Unit,
        binding: PermissionDialogBinding,
        dismissDialog: () -> Unit,
    ) {
        binding.messageText.setText(R.string.stringLowerB0)
        binding.authorizeContainer.isVisible = true
        binding.settingsContainer.isVisible = false
        binding.actionButton.setText(R.string.stringUpperI)
        binding.actionButton.setOnClickListener {
            onAuthorizeClick(dismissDialog, onAuthorize, it)
        }
    }

    private fun onAuthorizeClick(
        dismissDialog: () -> Unit,
        onAuthorize: () -> Unit,
        view: View,
    ) {
        // Dismisses before running onAuthorize, so the dialog is gone whenever the callback runs.
        dismissDialog()
        onAuthorize()
    }

    private fun bindSettingsState(
        messageResId: Int,
        onOpenSettings: () -> Unit,
        binding: PermissionDialogBinding,
        dismissDialog: () -> Unit,
    ) {
        // Unlike the authorize state, the message comes from the caller's string resource.
        binding.messageText.setText(messageResId)
        binding.authorizeContainer.isVisible = false
        binding.settingsContainer.isVisible = true
        binding.actionButton.setText(R.string.stringLowerP0)
        binding.actionButton.setOnClickListener {
            onSettingsClick(dismissDialog, onOpenSettings, it)
        }
    }

    private fun onSettingsClick(
        dismissDialog: () -> Unit,
        onOpenSettings: () -> Unit,
        view: View,
    ) {
        dismissDialog()
        onOpenSettings()
    }

    private fun showDialog(
        context: Context,
        bind: (PermissionDialogBinding, () -> Unit) -> Unit,
    ) {
        val binding = PermissionDialogBinding.inflate(LayoutInflater.from(context))
        val displayMetrics = context.resources.displayMetrics
        // For example, a 1080 px screen at density 3 gives 928 px at 86%, which is under the 1080
        // px cap from 360 dp, so 928 px is used.
        val maxWidthPx = (360 * displayMetrics.density).toInt()
        val targetWidth = (displayMetrics.widthPixels * 0.86f)
            .toInt()
            .coerceAtMost(maxWidthPx)
        binding.root.layoutParams = ViewGroup.LayoutParams(
            targetWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        val dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            window?.apply {
                // A transparent background and zero decor padding remove the default window frame
                // around the content.
                setBackgroundDrawableResource(android.R.color.transparent)
                decorView.setPadding(0, 0, 0, 0)
            }
        }
        val dismissDialog = {
            dismissDialog(dialog)
        }
        // The binder runs before show(), so text, visibility and click handlers are set when the
        // dialog first appears.
        bind(binding, dismissDialog)
        binding.closeButton.setOnClickListener { onDismissClick(dialog, it) }
        dialog.show()
        // Width and padding are reapplied after show() and once more on the next decor view frame
        // via post, which also re-requests layout of the content.
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.setLayout(targetWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.decorView?.post {
            adjustDialogWidth(binding, dialog, targetWidth)
        }
    }

    /**
     * Authorize state has a fixed message and button text; the action button dismisses, then calls
     * onAuthorize.
     */
    fun showAuthorizeDialog(context: Context, onAuthorize: () -> Unit) {
        showDialog(context) { binding, dismissDialog ->
            bindAuthorizeState(
                onAuthorize = onAuthorize,
                binding = binding,
                dismissDialog = dismissDialog,
            )
        }
    }

    fun showSettingsDialog(context: Context, messageResId: Int, onOpenSettings: () -> Unit) {
        showDialog(context) { binding, dismissDialog ->
            bindSettingsState(
                messageResId = messageResId,
                onOpenSettings = onOpenSettings,
                binding = binding,
                dismissDialog = dismissDialog,
            )
        }
    }

}
