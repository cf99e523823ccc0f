package com.simplemobiletools.filemanager.pro.helpers

import android.app.Activity

/** Runs file commands through su, off the main thread; callbacks come back on it. */
class RootHelpers(val activity: Activity) {
    /** su asks the user; true when root was granted. */
    fun askRootIfNeeded(callback: (Boolean) -> Unit) = runAsRoot("id", callback)

    fun createFileFolder(path: String, isFile: Boolean, callback: (Boolean) -> Unit) {
        val quoted = "'" + path.replace("'", "'\\''") + "'"
        runAsRoot(if (isFile) "touch $quoted" else "mkdir -p $quoted", callback)
    }

    private fun runAsRoot(command: String, callback: (Boolean) -> Unit) = Thread {
        val ok = runCatching { ProcessBuilder("su", "-c", command).start().waitFor() == 0 }.getOrDefault(false)
        activity.runOnUiThread { callback(ok) }
    }.start()
}
