/*
 * Runs one file action (delete, compress, lock into a vault, or move) on a list of paths handed
 * over through intent extras, then closes itself and reports the outcome to
 * ShareOnFileActionBridge under the caller's token. On first window focus it collects file details
 * on a background thread and sends them to a per-action flow, which shows its own dialog and then
 * starts the work. Each flow sets inFlight to a check that says whether its work is still running.
 * Focus changes and a delayed check use inFlight to close the activity when the user backs out of
 * a dialog or when started work never calls back. finishWith is the single exit: it runs once,
 * reports the token as changed or forgotten, and finishes; onDestroy forgets the token if
 * finishWith never ran.
 */
package com.simplemobiletools.filemanager.pro.shareon

import activities.SimpleActivity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.DataHolderforHiderx
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.activity.HiderxSplashScreen
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.example.resources.R
import com.example.resources.ThemeUtils
import com.example.resources.runInBackground
import com.simplemobiletools.commons.DatabaseforTrash
import com.simplemobiletools.commons.DeleteFolderDialog
import app.data.TrashItem
import app.data.freeBinFile
import com.simplemobiletools.filemanager.pro.BottomSheetForHiderx
import com.simplemobiletools.filemanager.pro.R as ResourceIds
import com.simplemobiletools.filemanager.pro.dialogs.CompressAsDialog
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.helpers.compressPathsInto
import dialogs.FilePickerDialog
import extensions.toFileDirItem
import extensions.deleteFiles
import extensions.isAudio
import extensions.isImage
import extensions.isOnOtg
import extensions.isVideo
import extensions.removeDeletedItems
import extensions.showToast
import com.simplemobiletools.commons.FileDirItem
import utils.FileManager
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Window focus drives this activity, not onCreate or onResume: focus losses mark that a dialog or
 * another activity covered the window, and focus returns decide whether to keep waiting or close.
 */
class ShareOnFileActionActivity : SimpleActivity() {

    /**
     * Claimed by finishWith with compareAndSet and by onDestroy with getAndSet, so the bridge
     * hears about the token exactly once, from whichever runs first.
     */
    private val finished = AtomicBoolean(false)

    private var action: String = ""
    private var paths: List<String> = emptyList()
    /**
     * Stays 0 when the extra is missing and is passed to the bridge unchanged.
     */
    private var token: Long = 0

    /**
     * Set on the first focus gain so start runs once, even though focus comes and goes while
     * dialogs open and close.
     */
    private var started = false
    /**
     * Becomes true on the first focus loss; it separates the initial focus gain from a later
     * return to this window.
     */
    private var focusTaken = false
    /**
     * Set by handOffToVaultSetUp so the next focus gain ends the activity as changed.
     */
    private var awaitingVault = false

    /**
     * Set just before work is handed to copyMoveFilesTo or deleteFiles, whose callback may never
     * arrive. Volatile because finishWith clears it, and finishWith can also run on background
     * threads.
     */
    @Volatile
    private var waitingOnForeignCallback = false

    // Non-null while an action may still be running; returns whether it still is.
    @Volatile
    private var inFlight: (() -> Boolean)? = null

    /**
     * A pending delayed check posted on the decor view; non-null means a check is queued.
     */
    private var abandonedWorkCheck: Runnable? = null
    private var workingDialog: ProgressDialog? = null
    /**
     * Copied from Prepared in dispatch, on the UI thread.
     */
    private var recycleBinPath: String = ""
    private var showHidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras become an empty action, token 0 and an empty list, and empty path strings
        // are dropped.
        action = intent?.getStringExtra("shareon_action").orEmpty()
        token = intent?.getLongExtra("shareon_token", 0L) ?: 0L
        paths = intent?.getStringArrayListExtra("shareon_paths")
            ?.filter { it.isNotEmpty() } ?: emptyList()

        // A recreated instance ends at once and is reported as unchanged, because the in-memory
        // state of any flow it was running does not survive recreation.
        if (savedInstanceState != null || paths.isEmpty()) {
            finishWith(false)
            return
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Branch order matters. Example: the delete dialog opens (focus lost, focusTaken true);
        // the user cancels it, focus returns, inFlight is null and the activity finishes
        // unchanged. If the user had confirmed and deletion is still running, inFlight returns
        // true and control falls to the last branch.
        when {
            !hasFocus -> {
                focusTaken = true
            }
            !started -> {
                started = true
                if (!finished.get()) start()
            }
            awaitingVault -> {
                awaitingVault = false
                finishWith(true)
            }
            // True when inFlight is null or its check returns false.
            focusTaken && inFlight?.invoke() != true -> {
                // Focus came back while nothing is running any more.
                finishWith(false)
            }
            // Reached only when focus is back while work still reports itself running.
            waitingOnForeignCallback -> watchForAbandonedWork()
        }
    }

    override fun onDestroy() {
        // Removes the queued check so it cannot fire after destruction, and dismisses the dialog
        // so its window does not outlive the activity.
        abandonedWorkCheck?.let { window.decorView.removeCallbacks(it) }
        abandonedWorkCheck = null
        try {
            workingDialog?.dismiss()
        } catch (_: Throwable) {
        }
        workingDialog = null
        // Forgets the token only if finishWith never claimed the finished flag.
        if (!finished.getAndSet(true)) {
            ShareOnFileActionBridge.forget(token)
        }
        super.onDestroy()
    }

    /**
     * File checks and preference reads happen off the UI thread, and their result comes back on
     * it. Finished is checked again there because the activity may have closed in the meantime.
     */
    private fun start() {
        if (isFinishing || isDestroyed) return
        runInBackground {
            // An exception is treated the same as finding no usable files.
            val prepared = try { prepare() } catch (_: Throwable) { null }
            runOnUiThread {
                if (isFinishing || isDestroyed || finished.get()) return@runOnUiThread
                if (prepared == null || prepared.items.isEmpty()) {
                    showToast(R.string.unknown_error_occurred)
                    finishWith(false)
                    return@runOnUiThread
                }
                try {
                    dispatch(prepared)
                } catch (_: Throwable) {
                    showToast(R.string.unknown_error_occurred)
                    finishWith(false)
                }
            }
        }
    }

    private fun prepare(): Prepared {
        // Paths that are missing or cannot be read are dropped.
        val items = paths.mapNotNull { p ->
            try { File(p).takeIf { it.exists() }?.toFileDirItem(this) } catch (_: Throwable) { null }
        }
        // Only the first item decides firstPathOnOtg; hasVaultPassword is true when the stored
        // "PASS_WORD" preference is non-empty.
        return Prepared(
            items = ArrayList(items),
            showHidden = config.shouldShowHidden,
            hasVaultPassword = !HiderUtils.getStringPref(this, "PASS_WORD").isNullOrEmpty(),
            firstPathOnOtg = items.firstOrNull()?.path?.let { isOnOtg(it) } ?: false,
            recycleBinPath = ThemeUtils.getRecycleBinPath(this)
        )
    }

    private fun dispatch(p: Prepared) {
        showHidden = p.showHidden
        recycleBinPath = p.recycleBinPath
        // An unrecognised action ends the activity unchanged.
        when (action) {
            "delete" -> askDelete(p.items)
            "compress" -> askCompress(p.items, p.firstPathOnOtg)
            "lock" -> lock(p.items, p.hasVaultPassword)
            "move" -> pickMoveDestination(p.items)
            else -> finishWith(false)
        }
    }

    // ---- move -------------------------------------------------------------

    private fun pickMoveDestination(files: ArrayList<FileDirItem>) {
        // Every file is moved as if it came from the first file's parent folder.
        val sourcePath = files.first().parentPath
        FilePickerDialog(
            this,
            sourcePath,
            getString(com.simplemobiletools.commons.R.string.move_to),
            getString(com.zenrera.notelib.R.string.move),
            false,
            showHidden,
            true,
            true
        ) { destination ->
            inFlight = { copyMoveCallback != null }
            // Work counts as running while the inherited copyMoveCallback is non-null. If the
            // picker is dismissed instead, inFlight stays null and the next focus return closes
            // the activity.
            waitingOnForeignCallback = true
            try {
                // The callback's argument is ignored and any completion is reported as changed; a
                // throw while starting reports unchanged.
                copyMoveFilesTo(
                    fileDirItems = files,
                    source = sourcePath,
                    destination = destination,
                    isCopyOperation = false,
                    copyPhotoVideoOnly = false,
                    copyHidden = showHidden,
                    callback = { _ -> finishWith(true) },
                    true
                )
            } catch (_: Throwable) {
                finishWith(false)
            }
        }
    }

    // ---- delete -----------------------------------------------------------

    private fun askDelete(files: ArrayList<FileDirItem>) {
        // Example: three files give the plural text for 3, which is then placed into the
        // confirmation string.
        val quantity = resources.getQuantityString(R.plurals.delete_items, files.size, files.size)
        val message = String.format(getString(R.string.delete_confirmation), quantity)
        // The callback receives true for the recycle bin, false for permanent deletion.
        DeleteFolderDialog(this, message) { toRecycleBin ->
            if (toRecycleBin) {
                moveToRecycleBin(files)
            } else {
                deletePermanently(files)
            }
        }
    }

    private fun moveToRecycleBin(files: ArrayList<FileDirItem>) {
        val binning = AtomicBoolean(true)
        // The binning flag covers the gap between now and the moment copyMoveFilesTo is started on
        // the UI thread, after which the copyMoveCallback term takes over.
        inFlight = { binning.get() || copyMoveCallback != null }
        runInBackground {
            // Each chosen bin path is added here before the next file is named, so freeBinFile can
            // avoid the names already picked for this batch; the same list is later passed to
            // copyMoveFilesTo.
            val binPaths = ArrayList<String>()
            try {
                files.forEach { file ->
                    // A name already in the bin, or taken by an earlier file, gets its own place.
                    binPaths.add(freeBinFile(getExternalFilesDir(null), file.name, binPaths).path)
                    // Records the bin path, the original path and the time for each file; if
                    // getDatabase returns null, no record is written.
                    DatabaseforTrash.getDatabase(this)?.trashDao()
                        ?.insert(TrashItem(binPaths.last(), file.path, System.currentTimeMillis()))
                }
            } catch (_: Throwable) {
            }
            // Runs even when naming or recording stopped partway, in which case binPaths holds
            // fewer entries than files.
            runOnUiThread {
                // If the activity is already closing, nothing is started, but binning is still
                // cleared below.
                if (!isFinishing && !isDestroyed) {
                    try {
                        waitingOnForeignCallback = true
                        copyMoveFilesTo(
                            fileDirItems = files,
                            source = files.first().parentPath,
                            destination = recycleBinPath,
                            isCopyOperation = false,
                            copyPhotoVideoOnly = false,
                            copyHidden = showHidden,
                            callback = { _ -> finishWith(true) },
                            true,
                            binPaths
                        )
                    } catch (_: Throwable) {
                        finishWith(false)
                    }
                }
                // Cleared only after copyMoveFilesTo has been started.
                binning.set(false)
            }
        }
    }

    private fun deletePermanently(files: ArrayList<FileDirItem>) {
        // One directory anywhere in the list sets hasFolder for the whole call.
        val hasFolder = files.any { it.isDirectory }
        val deleting = AtomicBoolean(true)
        inFlight = { deleting.get() }
        waitingOnForeignCallback = true
        // The callback clears the flag first, so any later focus check sees no running work.
        // removeDeletedItems runs only on success, and a throw from it does not change the
        // reported result.
        deleteFiles(files, hasFolder, { success ->
            deleting.set(false)
            try {
                if (success) {
                    removeDeletedItems(files)
                }
            } catch (_: Throwable) {
            }
            if (!success) {
                showToast(R.string.unknown_error_occurred)
            }
            finishWith(success)
        }, true)
    }

    // ---- lock -------------------------------------------------------------

    private fun lock(files: ArrayList<FileDirItem>, hasVaultPassword: Boolean) {
        // Directories are dropped. Example: two folders and one file leave just that file; two
        // folders alone show nothing_to_hide and close unchanged.
        val items = ArrayList(files.filter { !it.isDirectory })
        if (items.isEmpty()) {
            showToast(R.string.nothing_to_hide)
            finishWith(false)
            return
        }
        if (hasVaultPassword) {
            pickVaultFolder(items)
        } else {
            handOffToVaultSetUp(items)
        }
    }

    private fun pickVaultFolder(files: List<FileDirItem>) {
        // Dismissing the sheet without choosing leaves inFlight null, so the next focus return
        // closes the activity as unchanged.
        BottomSheetForHiderx(this) { destination -> moveIntoVault(files, destination) }
    }

    // Without a vault password the vault app itself takes over; the next focus gain finishes this activity.
    private fun handOffToVaultSetUp(files: List<FileDirItem>) {
        // The awaitingVault branch comes before the inFlight branch in onWindowFocusChanged, so
        // the return from the vault always reports changed. inFlight is pinned to true so that
        // nothing closes the activity before then.
        awaitingVault = true
        inFlight = { true }
        // The paths travel through a static holder, not through the intent.
        DataHolderforHiderx.setPathsToHide(ArrayList(files.map { it.path }))
        startActivity(
            Intent(this, HiderxSplashScreen::class.java)
                .putExtra("FROM_PAUSE", false)
                .putExtra("COMING_FROM", vaultKindOf(files))
        )
    }

    /**
     * Example: a.jpg and b.png give PHOTOS if isImage holds for both, while a.jpg with b.mp4 gives
     * OTHERS.
     */
    private fun vaultKindOf(files: List<FileDirItem>): String {
        val filePaths = files.map { it.path }
        return when {
            filePaths.all { it.isImage() } -> "PHOTOS"
            filePaths.all { it.isVideo() } -> "VIDEOS"
            filePaths.all { it.isAudio() } -> "AUDIOS"
            else -> "OTHERS"
        }
    }

    /**
     * The whole batch runs on one background thread, and only successful moves are counted.
     */
    private fun moveIntoVault(files: List<FileDirItem>, vaultFolder: String) {
        val hiding = AtomicBoolean(true)
        inFlight = { hiding.get() }
        runInBackground {
            var count = 0
            files.forEach { file ->
                try {
                    // A null hidden name skips the file without counting it.
                    val vaultFileName = FileManager.toHiddenName(file.name, 17)
                    if (vaultFileName != null) {
                        val vaultPath = "$vaultFolder/$vaultFileName"
                        // Measured before the move, while the original path still exists;
                        // afterwards File.length would return 0.
                        val size = FileManager.formatSize(File(file.path).length(), 2)
                        // Only a successful move is counted, and only then is the original's media
                        // entry removed and the vault copy scanned.
                        if (FileManager.moveFile(file.path, vaultPath, null, this)) {
                            count++
                            removeFromMediaStore(file.path)
                            scanIntoMediaStore(vaultPath)

                            // The row holds the vault path, the original name and path, the size
                            // text, the MIME type (empty when unknown) and the time.
                            HiddenFilesDatabase.getDatabase(this).dao
                                .insert(
                                    HiddenFiles(
                                        vaultPath,
                                        file.name,
                                        file.path,
                                        size,
                                        mimeTypeOf(file.path).orEmpty(),
                                        System.currentTimeMillis(),
                                        false,
                                        true,
                                        0
                                    )
                                )
                        }
                    }
                } catch (_: Throwable) {
                    // One bad entry must not cancel the rest of the batch.
                }
            }

            // Example: three files with one successful move show move_task_completed and report
            // changed.
            hiding.set(false)
            showToast(if (count > 0) R.string.move_task_completed else R.string.unknown_error_occurred)
            finishWith(count > 0)
        }
    }

    // ---- compress ---------------------------------------------------------

    private fun askCompress(files: ArrayList<FileDirItem>, firstPathOnOtg: Boolean) {
        // The first file's path is the dialog's starting point and the path used for both
        // permission checks.
        val sourcePath = files.first().path

        // Only the first path is checked for OTG; the whole batch is refused if it is on OTG.
        if (firstPathOnOtg) {
            showToast(R.string.unknown_error_occurred)
            finishWith(false)
            return
        }

        CompressAsDialog(this, sourcePath) { destination ->
            val zipping = AtomicBoolean(true)
            inFlight = { zipping.get() }
            handleAndroidSAFDialog(sourcePath) { granted ->
                if (!granted) {
                    // Clears the flag before finishing, so a focus check in between cannot see the
                    // work as still running.
                    zipping.set(false)
                    finishWith(false)
                    return@handleAndroidSAFDialog
                }
                handleSAFDialog(sourcePath) safChain@{ granted2 ->
                    if (!granted2) {
                        zipping.set(false)
                        finishWith(false)
                        return@safChain
                    }
                    // The spinner appears only after both permission checks pass, and finishWith
                    // dismisses it.
                    showWorkingDialog(ResourceIds.string.compressing)
                    runInBackground {
                        // A throw counts as failed compression.
                        val done = try {
                            compressPathsInto(
                                sourcePaths = ArrayList(files.map { f -> f.path }),
                                destination = destination
                            )
                        } catch (_: Throwable) {
                            false
                        }
                        zipping.set(false)
                        showToast(
                            if (done) ResourceIds.string.compression_successful else ResourceIds.string.compressing_failed
                        )
                        finishWith(done)
                    }
                }
            }
        }
    }

    // ---- shared primitives ------------------------------------------------

    // Runs at most once; reports the result to the bridge and closes without animation.
    private fun finishWith(changed: Boolean) {
        // Calls can come from the UI thread and from background threads, and only the first one
        // proceeds. Its state is cleared right away, on the calling thread, while the dialog,
        // bridge report and finish are posted to the UI thread.
        if (!finished.compareAndSet(false, true)) return
        inFlight = null
        waitingOnForeignCallback = false
        runOnUiThread {
            try {
                workingDialog?.dismiss()
            } catch (_: Throwable) {
            }
            workingDialog = null
            if (changed) {
                ShareOnFileActionBridge.reportChanged(token)
            } else {
                ShareOnFileActionBridge.forget(token)
            }
            finish()
            // Zero animation resources close the activity with no transition.
            overridePendingTransition(0, 0)
        }
    }

    // Finishes if work is still flagged as running a short while after focus came back.
    private fun watchForAbandonedWork() {
        // Only one check is queued at a time.
        if (abandonedWorkCheck != null) return
        val check = Runnable {
            abandonedWorkCheck = null
            // If the window still has focus after the grace period and work still reports itself
            // running, the work is treated as abandoned and the activity ends unchanged.
            if (!finished.get() && hasWindowFocus()) {
                if (inFlight?.invoke() == true) {
                    finishWith(false)
                }
            }
        }
        abandonedWorkCheck = check
        window.decorView.postDelayed(check, ABANDONED_WORK_GRACE_MS)
    }

    /**
     * Not cancelable, so the user cannot dismiss it while compression runs. A failure to show it
     * is ignored, and the dialog is kept so finishWith can dismiss it.
     */
    private fun showWorkingDialog(messageRes: Int) {
        if (isFinishing || isDestroyed) return
        try {
            val dialog = ProgressDialog(this)
            dialog.setMessage(getString(messageRes))
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            workingDialog = dialog
        } catch (_: Throwable) {
        }
    }

    private fun removeFromMediaStore(path: String) {
        try {
            // Deletes rows in the external files collection whose _data column equals the original
            // path.
            contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data = ?", arrayOf(path))
        } catch (_: Throwable) {
        }
    }

    private fun scanIntoMediaStore(path: String) {
        try {
            // Broadcasts a media-scanner request for the file's URI so the vault file gets
            // indexed.
            sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(File(path))))
        } catch (_: Throwable) {
        }
    }

    /**
     * Example: "/x/Photo.JPG" looks up "jpg"; a path with no dot looks up an empty extension.
     */
    private fun mimeTypeOf(path: String): String? =
        MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(path.substringAfterLast('.', "").lowercase(Locale.ROOT))

    /**
     * A snapshot built off the UI thread in prepare and read once in dispatch.
     */
    class Prepared(
        val items: ArrayList<FileDirItem>,
        val showHidden: Boolean,
        val hasVaultPassword: Boolean,
        val firstPathOnOtg: Boolean,
        val recycleBinPath: String
    )

    companion object {
        private const val CLIPBOARD_GRACE_MS = 2_000L
        /** Grace period, in milliseconds, before launched work is treated as abandoned. */
        private const val ABANDONED_WORK_GRACE_MS = 2000L
    }
}
