package com.telrevan.sharekar.midrop.easyshare.copydata.asynctask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AsyncTask<Params, Progress, Result> {
    /**
     * Work is launched on the main dispatcher, so onPostExecute and onProgressUpdate run on the
     * main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    protected abstract suspend fun doInBackground(vararg params: Params?): Result

    // Execute the background task
    fun execute(vararg params: Params?) {
        coroutineScope.launch {
            // Do the background work asynchronously
            val result = doInBackgroundAsync(*params)
            // Back on the main thread for post-execution logic
            onPostExecute(result)
        }
    }

    private suspend fun doInBackgroundAsync(vararg params: Params?): Result {
        // Only doInBackground moves to IO; the coroutine resumes on Main once it returns.
        return withContext(Dispatchers.IO) {
            doInBackground(*params) // Offload the background task to the IO dispatcher
        }
    }

    // This can be overridden by the subclass for post-execution behavior
    open fun onPostExecute(result: Result) {
        // This is where you handle results on the main thread
    }

    // Optionally, you can add a method for reporting progress
    protected open fun onProgressUpdate(vararg values: Progress) {}

    // You can call this to trigger progress updates in the coroutine scope
    fun publishProgress(vararg values: Progress) {
        // Progress is posted as a separate coroutine, so it may run after publishProgress returns.
        coroutineScope.launch {
            onProgressUpdate(*values)
        }
    }
}
