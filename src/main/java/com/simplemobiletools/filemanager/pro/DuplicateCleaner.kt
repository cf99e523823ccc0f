/*
 * Cleans duplicates on an IO coroutine. The bin path records each file in the trash database and
 * moves it into the trash directory, and the other path deletes the files permanently once delete
 * permission is granted. Both paths end in a local finish function. An atomic flag lets finish run
 * once, and it posts onDone to the UI thread with the items' total size. Delete outcomes go
 * through clean_resolveDeleteResult, which rechecks the disk and on Android 10 retries through
 * URIs, and then through clean_resolveDeleteResultComplete.
 */
package com.simplemobiletools.filemanager.pro

import activities.SimpleActivity
import app.data.AnalyticsHelper
import android.os.Build
import app.data.TrashItem
import app.data.freeBinFile
import extensions.MimeTypeResolver
import extensions.formatFileSize
import extensions.getAndroid10Uris
import extensions.removeFromMediaStore
import extensions.requestDeletePermission
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.simplemobiletools.commons.FileDirItem

internal object DuplicateCleaner {

    /** Moves [items] to the bin when [toBin] (records each file in the trash database and hands them to copyMoveFilesTo with the trash directory), else deletes them permanently. Invokes [onDone] on the UI thread at most once (success, formatted freed size). */
    fun clean(activity: SimpleActivity, items: ArrayList<FileDirItem>, toBin: Boolean, onDone: (Boolean, String) -> Unit) {
        // An empty list returns at once, and onDone is never called.
        if (items.isEmpty()) return
        // The size is summed up front and reported whether or not the clean succeeds; for example,
        // items of 1000 and 2500 bytes report the formatted size of 3500.
        val freedSize = items.sumOf { it.size }

        val done = AtomicBoolean(false)
        fun finish(success: Boolean) {
            // compareAndSet lets only the first caller through, so repeated permission or Android
            // 10 callbacks cannot report twice.
            if (!done.compareAndSet(false, true)) return
            activity.runOnUiThread {
                // If the activity is finishing or destroyed, the result is dropped, but the flag
                // stays set.
                if (!activity.isDestroyed && !activity.isFinishing) onDone(success, freedSize.formatFileSize())
            }
        }

        if (toBin) {
            AnalyticsHelper.logEventWithParam(activity, "Move_to_trash", "coming_from", "filter_duplicate", false)
            CoroutineScope(Dispatchers.IO).launch {
                // 1) Record each file in the trash database.
                val binPaths = ArrayList<String>()
                // binPaths grows in the same order as items, so binPaths.last() is the current
                // file's bin path, and the full list lines up with items when it is passed to
                // copyMoveFilesTo.
                for (f in items) {
                    // A name already in the bin, or taken by an earlier item, gets its own place.
                    binPaths.add(freeBinFile(activity.getExternalFilesDir(null), f.name, binPaths).path)
                    val trashItem = TrashItem(
                        movedPath = binPaths.last(),
                        originalPath = f.path,
                        movedTime = System.currentTimeMillis()
                    )
                    // If getDatabase returns null, the insert is skipped and the move still goes
                    // ahead.
                    com.simplemobiletools.commons.DatabaseforTrash.getDatabase(activity)?.trashDao()?.insert(trashItem)
                }

                // 2) Hand the files to copyMoveFilesTo with the trash directory as destination.
                val firstSrcParent = items.firstOrNull()?.path?.let { MimeTypeResolver.getFilenameFromPath(it) }.orEmpty()

                activity.copyMoveFilesTo(
                    items,
                    firstSrcParent,
                    com.simplemobiletools.commons.ThemeUtils.getTrashDir(activity),
                    true,
                    false,
                    false,
                    { _ ->
                        val cursorHandled = Ref.BooleanRef()
                        // The value passed to this callback is ignored; the result comes from the
                        // delete-permission request on the original items.
                        activity.requestDeletePermission(items, showConfirmationDialog = true, onConfirm = { granted ->
                            if (granted && !cursorHandled.element) {
                                cursorHandled.element = true
                                finish(true)
                            } else if (!granted) {
                                // A refusal still goes through the resolver, which reports success
                                // if the files are already gone.
                                clean_resolveDeleteResult(activity, items, ::finish, false)
                            }
                        }, bypassAndroid11PermissionCheck = false)
                    },
                    false,
                    binPaths
                )
            }
        } else {
            AnalyticsHelper.logEventWithParam(activity, "Delete_permanently", "coming_from", "filter_duplicate", false)
            CoroutineScope(Dispatchers.IO).launch {
                val cursorHandled = Ref.BooleanRef()
                // A grant, or every file already missing from disk, counts as deleted;
                // cursorHandled lets only the first such callback start the media store cleanup
                // and finish.
                activity.requestDeletePermission(items, showConfirmationDialog = true, onConfirm = { granted ->
                    if (granted || clean_filesAreGone(items)) {
                        if (!cursorHandled.element) {
                            cursorHandled.element = true
                            clean_resolveDeleteResult(activity, items, ::finish, true, removeFromMedia = true)
                        }
                    } else {
                        clean_resolveDeleteResult(activity, items, ::finish, false, removeFromMedia = true)
                    }
                }, bypassAndroid11PermissionCheck = false)
            }
        }
    }

    private fun clean_filesAreGone(items: ArrayList<FileDirItem>) = items.all {
        !it.path.startsWith("content://") && !File(it.path).exists()
    }

    /** Reports the delete result. If the delete was refused and the files are still there, Android 10 retries through the items' URIs first. */
    private fun clean_resolveDeleteResult(activity: SimpleActivity, items: ArrayList<FileDirItem>, finish: (Boolean) -> Unit, deleted: Boolean, removeFromMedia: Boolean = false) {
        if (deleted || clean_filesAreGone(items)) {
            clean_resolveDeleteResultComplete(activity, items, finish, removeFromMedia, true)
            return
        }
        // Outside Android 10, a refused delete with files still present is reported as a failure.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            clean_resolveDeleteResultComplete(activity, items, finish, removeFromMedia, false)
            return
        }
        // Android 10: retry the delete through the items' URIs.
        val uris = activity.getAndroid10Uris(items).uris
        // The result is success if the URI delete reports true or if the files are gone
        // afterwards.
        activity.deleteAndroid10Uris(uris) { relocationDeleted ->
            clean_resolveDeleteResultComplete(activity, items, finish, removeFromMedia, relocationDeleted || clean_filesAreGone(items))
        }
    }

    private fun clean_resolveDeleteResultComplete(activity: SimpleActivity, items: ArrayList<FileDirItem>, finish: (Boolean) -> Unit, removeFromMedia: Boolean, wasDeleted: Boolean) {
        // Only the permanent-delete path asks for media store removal, and removal happens only
        // after a successful delete.
        if (wasDeleted && removeFromMedia) activity.removeFromMediaStore(items)
        finish(wasDeleted)
    }
}
