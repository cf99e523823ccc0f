/*
 * Suspends until a GroupVideoPhotoAsyncTask reports its result through RecentFetchListener. The
 * task is built with the application context. The result, even a null one, is then posted to
 * recent_files by RecentFilesPoster on the main dispatcher.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.app.Activity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.RecentUpdatedFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object RecentFilesFetcher {
   suspend fun fetch(context: Activity, model: DataViewModel){
       try {
           // If the calling coroutine is cancelled here, the resulting CancellationException is
           // caught below like any other exception.
           val result = suspendCancellableCoroutine<RecentUpdatedFiles?> { cont ->
               GroupVideoPhotoAsyncTask(context.applicationContext, RecentFetchListener(cont)).execute()
           }
           withContext(Dispatchers.Main) {
               RecentFilesPoster(model, result).post()
           }
       } catch (ex: Exception){
           // A failed fetch leaves the recent files unchanged
       }
   }
}
