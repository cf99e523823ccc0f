/*
 * Supplies row helpers for file lists plus one piece of shared state. bindRow stores each row's
 * path as a view tag and marks the row activated when the path equals the selected item of the
 * host activity's MediaPickerViewModel. refreshActivation later walks a view tree and compares
 * those tags against a new path, so a row takes part only after bindRow has tagged it. shareFiles
 * builds content URIs through the package's own FileProvider, and confirmDelete deletes on a
 * background thread, then reports back on the main looper. pendingMiniUploadPath is set just
 * before the document-tree picker launches and is read once through consumePendingMiniUploadPath.
 */
package app.filelist

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.media.resolveThemeColor
import app.media.picker.MediaPickerViewModel
import java.io.File
import shareit.sharekar.midrop.easyshare.copydata.R

/**
 * Row helpers for file lists: activation highlight, preview selection,
 * sharing, deletion and the row overflow menu.
 *
 * [selectionMode] controls whether the preview select button is shown.
 */
object FileItemStyler {

    /**
     * Unwraps ContextWrapper layers through baseContext until an Activity appears, which also
     * covers views inflated with a themed wrapper. Returns null when the chain ends at a context
     * that is not a wrapper, such as the application context.
     */
    fun Context.findActivity(): Activity? {
        var current: Context? = this
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /**
     * Scans the providers declared in this package's own package info for one whose class name is
     * exactly FileProvider, so a subclass under another name is not matched. A missing entry and
     * any thrown exception both give null.
     */
    fun getFileProviderAuthority(context: Context): String? = runCatching {
        context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
            .providers
            ?.firstOrNull { it.name == FileProvider::class.java.name }
            ?.authority
    }.getOrNull()

    fun bindRow(
        row: View,
        selectButton: ImageView?,
        selectedBadge: View?,
        path: String?,
        selectionMode: Boolean
    ) {
        // Null when the context has no Activity or the Activity is not a ViewModelStoreOwner. In
        // that case the row is never activated, and the select button still shows but does
        // nothing.
        val viewModel = (row.context.findActivity() as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it)[MediaPickerViewModel::class.java]
        }

        // refreshActivation reads this tag later. A null path is stored too, which makes
        // refreshActivation skip the row.
        row.setTag(R.id.idUpperE2, path)
        // Example: path "/a.jpg" with selectedItem "/a.jpg" activates the row, while an empty path
        // never does, even when the selected value is also empty.
        row.isActivated = !path.isNullOrEmpty() && viewModel?.selectedItem?.value == path

        // The badge is shown only in selection mode; the select button only outside it.
        selectedBadge?.visibility = if (selectionMode) View.VISIBLE else View.GONE
        // The badge and activation state above are already applied before this early return.
        if (selectButton == null) return

        // The listener is cleared as well as hidden, so a recycled row cannot keep selecting the
        // path it showed before.
        if (path.isNullOrEmpty() || selectionMode) {
            selectButton.visibility = View.GONE
            selectButton.setOnClickListener(null)
        } else {
            selectButton.visibility = View.VISIBLE
            selectButton.setOnClickListener { selectPath(viewModel, path, it) }
        }
    }

    // Path remembered while the document-tree picker is open; read once via
    // consumePendingMiniUploadPath.
    var pendingMiniUploadPath: String? =
        null

    /**
     * Returns the stored path and resets it, so a second call gives null until
     * requestMiniUploadDirectoryAccess sets it again.
     */
    fun consumePendingMiniUploadPath(): String? {
        val path: String? =
            pendingMiniUploadPath
        pendingMiniUploadPath = null
        return path
    }

    /**
     * Stores nothing when the context has no Activity. The path is stored before launching so it
     * is in place when the picker result arrives, and it is cleared again if the launch throws,
     * for example when no app handles ACTION_OPEN_DOCUMENT_TREE.
     */
    fun requestMiniUploadDirectoryAccess(context: Context, path: String) {
        val hostActivity: Activity = context.findActivity() ?: return
        pendingMiniUploadPath = path
        val result: Result<Unit> = runCatching {
            hostActivity.startActivityForResult(
                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                MINI_UPLOAD_REQUEST_CODE
            )
            Unit
        }
        if (result.isFailure) {
            pendingMiniUploadPath = null
        }
    }

    /**
     * Does nothing when viewModel is null. Rows bound earlier keep their old activated state until
     * bindRow or refreshActivation runs on them again.
     */
    fun selectPath(viewModel: MediaPickerViewModel?, path: String, selectButton: View) {
        viewModel?.selectedItem?.value = path
    }

    /**
     * Recurses into every descendant of row. Any view whose tag under idUpperE2 is a String
     * becomes activated exactly when that tag equals path, and untagged views are left alone;
     * passing null deactivates every tagged view.
     */
    fun refreshActivation(row: View, path: String?) {
        (row.getTag(R.id.idUpperE2) as? String)?.let { rowPath ->
            row.isActivated = rowPath == path
        }
        if (row is ViewGroup) {
            repeat(row.childCount) { index ->
                refreshActivation(row.getChildAt(index), path)
            }
        }
    }

    /**
     * Paths the provider cannot map are dropped one at a time. The whole call quietly does nothing
     * if the authority is missing, if no path maps, or if starting the chooser throws.
     */
    fun shareFiles(context: Context, paths: List<String>) {
        if (paths.isEmpty()) return
        runCatching {
            val authority: String = getFileProviderAuthority(context) ?: return@runCatching
            val uris: ArrayList<Uri> = paths.mapNotNullTo(ArrayList()) { path ->
                runCatching {
                    FileProvider.getUriForFile(context, authority, File(path))
                }.getOrNull()
            }

            if (uris.isEmpty()) return@runCatching

            // Example: three mappable paths give ACTION_SEND_MULTIPLE with an ArrayList extra,
            // while one gives ACTION_SEND with a single Uri extra.
            val action: String =
                if (uris.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE
            val shareIntent: Intent = Intent(action).apply {
                type = "*/*"
                // Without this read grant, the receiving app could not open the content URIs.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (uris.size == 1) {
                    putExtra(Intent.EXTRA_STREAM, uris.first())
                } else {
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                }
            }
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    context.getString(R.string.stringUpperH)
                )
            )
        }
    }

    fun confirmDelete(
        context: Context,
        paths: List<String>,
        onDeleted: () -> Unit
    ) {
        // The message string receives the number of paths as its format argument.
        if (paths.isEmpty()) return
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.stringLowerE, paths.size))
            .setNegativeButton(R.string.stringLowerA, null)
            .setPositiveButton(R.string.stringUpperQ) { _, _ ->
                val mainHandler: Handler = Handler(Looper.getMainLooper())
                // File I/O stays off the main thread. The Handler is created here on the main
                // looper so that onDeleted runs back on the UI thread.
                Thread { deleteFiles(paths, mainHandler, onDeleted) }.start()
            }
            .show()
    }

    /**
     * Each delete is attempted on its own, and a failed or throwing delete is ignored. onDeleted
     * runs once after the loop, however many deletes succeeded.
     */
    private fun deleteFiles(paths: List<String>, mainHandler: Handler, onDeleted: () -> Unit) {
        for (path in paths) {
            runCatching { File(path).delete() }
        }
        mainHandler.post { onDeleted() }
    }

    fun showPopupMenu(
        view: View,
        onSelect: () -> Unit,
        onCompress: () -> Unit,
        onLock: () -> Unit
    ) {
        // A detached anchor cannot host a popup, so the call is skipped.
        if (!view.isAttachedToWindow) return
        // Icons are fetched and tinted from this wrapper so they resolve against the styleLowerA
        // theme.
        val wrapper = ContextThemeWrapper(view.context, R.style.styleLowerA)
        val popup = PopupMenu(
            wrapper,
            view,
            Gravity.END
        )
        val items = listOf(
            Triple(R.id.idUpperD1, R.string.stringUpperL, R.drawable.drawableUpperK),
            Triple(R.id.idUpperE1, R.string.stringUpperY, R.drawable.drawableUpperL),
            Triple(R.id.idUpperF1, R.string.stringLowerL0, R.drawable.drawableUpperM),
            Triple(R.id.idUpperC1, R.string.stringLowerA, R.drawable.drawableLowerU)
        )
        // The list index becomes each item's order, so entries appear in list order.
        items.forEachIndexed { index, (id, titleRes, iconRes) ->
            val menuItem = popup.menu.add(0, id, index, titleRes)
            // mutate keeps the tint from spreading to other users of the same drawable resource.
            menuItem.icon = ContextCompat.getDrawable(wrapper, iconRes)?.mutate()?.apply {
                DrawableCompat.setTint(
                    this,
                    wrapper.resolveThemeColor(R.attr.attrLowerK)
                )
            }
        }
        popup.setForceShowIcon(true)
        // Dispatch follows item ids, not parameter order: idUpperD1 runs onCompress, idUpperE1
        // runs onLock, idUpperF1 runs onSelect, and idUpperC1 only dismisses. Any other id returns
        // false, leaving the event unconsumed.
        popup.setOnMenuItemClickListener { item ->
            popup.dismiss()
            when (item.itemId) {
                R.id.idUpperD1 -> onCompress()
                R.id.idUpperE1 -> onLock()
                R.id.idUpperF1 -> onSelect()
                R.id.idUpperC1 -> {}
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popup.show()
    }

    /**
     * Passed to startActivityForResult, so the picker result must be matched against this value.
     */
    private const val MINI_UPLOAD_REQUEST_CODE: Int = 4032
}
