package lib.media.utils

import java.util.concurrent.Executors

object ThreadUtils {
    private val background = Executors.newCachedThreadPool()

    /** Runs [block] on a background thread. */
    @JvmStatic fun runInBackground(block: () -> Unit) { background.execute(block) }
}
