package com.example.resources

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Runs work off the main thread; a result callback is posted back to the main thread. */
object BgExecutor {
    private val executor = Executors.newCachedThreadPool()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun <T> runInBackground(task: () -> T, onResult: ((T) -> Unit)?) {
        executor.execute {
            val result = task()
            if (onResult != null) main.post { onResult(result) }
        }
    }
}

/** Runs [block] on a background thread. */
fun runInBackground(block: () -> Unit) = BgExecutor.runInBackground(block, null)
