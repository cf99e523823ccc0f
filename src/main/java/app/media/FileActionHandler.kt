package app.media

import android.app.Activity

/** Carries out file actions that a screen hands to [FileActionDispatcher]. */
interface FileActionHandler {
    fun handles(action: String): Boolean

    fun run(activity: Activity, action: String, paths: List<String>, onChanged: () -> Unit)
}
