/*
 * Bridges GroupVideoPhotoAsyncTask's completion callback to a suspended coroutine by resuming it
 * with the recent files result. The isActive check skips the resume once the continuation was
 * cancelled or already resumed, since a second resume would throw.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.RecentUpdatedFiles
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

class RecentFetchListener(private val cont: CancellableContinuation<RecentUpdatedFiles?>): GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener{
    override fun recentFetchCompleted(audiosList: RecentUpdatedFiles?) {
        if (cont.isActive) {
            cont.resumeWith(Result.success(audiosList))
        }
    }
}
