/*
 * Forwards a named action on file paths to the one installed handler and reports whether it ran.
 */
package app.media

import android.app.Activity

object FileActionDispatcher {
    var handler: FileActionHandler? = null

    fun dispatch(
        activity: Activity?,
        action: String,
        paths: List<String>,
        onChanged: () -> Unit
    ): Boolean {
        val actionHandler = handler
        if (actionHandler == null || activity == null || activity.isFinishing || activity.isDestroyed ||
            paths.isEmpty() || !actionHandler.handles(action)
        ) return false

        // A handler that throws yields false, and the exception does not propagate.
        return runCatching {
            actionHandler.run(activity, action, paths, onChanged)
            true
        }.getOrDefault(false)
    }
}
