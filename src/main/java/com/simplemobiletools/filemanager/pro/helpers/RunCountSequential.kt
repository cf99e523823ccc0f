/*
 * Starts a CountFetcher for one category type on viewModelScope and suspends until it reports
 * completion. Results flow through callbacks into the view model's own handlers. The mutex stays
 * held across the suspension, so the next count cannot begin until this one resumes or is
 * cancelled.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume

// Runs one count at a time, guarded by the shared media query mutex.
suspend fun DataViewModel.runCountSequential(context: Context, type: Int) {
    MediaQueryLimiter.mutex.withLock {
        // If onFetchCountCompleted never fires, the coroutine and the lock wait until
        // cancellation.
        suspendCancellableCoroutine<Unit> { cont ->
            CountFetcher(context, object : CountFetcher.OnFetchDataAsyncCompleteListener {
                override fun onFetchCountCompleted(
                    fetchedCount: Int?,
                    type: Int,
                    count: Int?,
                    categorySize: Long?
                ) {
                    this@runCountSequential.onFetchCountCompleted(fetchedCount,type,count, categorySize)
                    // The fetcher must report completion only once, since resuming a continuation
                    // twice throws.
                    cont.resume(Unit)
                }

                // This callback only forwards the size and does not resume, so it may arrive
                // before completion.
                override fun onSdCardCategorySize(type: Int, sdSize: Long) {
                    this@runCountSequential.onSdCardCategorySize(type,sdSize)
                }

            }, type).execute(viewModelScope)
        }

    }
}
