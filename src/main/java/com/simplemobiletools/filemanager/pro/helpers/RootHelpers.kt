package com.simplemobiletools.filemanager.pro.helpers

import android.app.Activity

/** Runs file commands as root through su; each answer comes back on the main thread. */
class RootHelpers(val activity: Activity) {

    /** Asks su for root once; true when it was granted. */
    fun askRootIfNeeded(callback: (Boolean) -> Unit) = runAsRoot("id", callback)

    /** Creates the folder (or, with [isFile], the empty file) at [path]. */
    fun createFileFolder(path: String, isFile: Boolean, callback: (Boolean) -> Unit) {
        val quoted = "'" + path.replace("'", "'\\''") + "'"
        runAsRoot(if (isFile) "touch $quoted" else "mkdir -p $quoted", callback)
    }

    private fun runAsRoot(command: String, callback: (Boolean) -> Unit) {
        Thread {
            val ok = try {
                val p = ProcessBuilder("su").redirectErrorStream(true).start()
                p.outputStream.bufferedWriter().use { it.write("$command\nexit\n") }
                p.inputStream.readBytes()
                p.waitFor() == 0
            } catch (e: Exception) {
                false
            }
            activity.runOnUiThread { callback(ok) }
        }.start()
    }
}
