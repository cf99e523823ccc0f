package com.example.resources

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Runs small tasks off the main thread, one after another; the result goes back on main. */
object BgExecutor {
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun <T> runInBackground(task: () -> T, onResult: ((T) -> Unit)?) {
        executor.execute {
            val result = try { task() } catch (e: Throwable) { return@execute }
            onResult?.let { main.post { it(result) } }
        }
    }
}

/** Runs [block] on a background thread. */
fun runInBackground(block: () -> Unit) = BgExecutor.runInBackground(block, null)
