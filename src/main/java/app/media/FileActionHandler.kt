package app.media

import android.app.Activity

/** Runs a file action (delete, move, ...) on [paths] for a screen; [onChanged] once the files changed. */
interface FileActionHandler {
    fun handles(action: String): Boolean
    fun run(activity: Activity, action: String, paths: List<String>, onChanged: () -> Unit)
}
