package com.simplemobiletools.filemanager.pro.shareon

import android.app.Activity
import android.content.Intent
import app.media.FileActionDispatcher
import app.media.FileActionHandler
import java.util.concurrent.atomic.AtomicLong

/**
 * Hands file actions off to [ShareOnFileActionActivity]. [install] registers it as
 * [FileActionDispatcher]'s handler. Each [run] is tagged with a token; its callback
 * fires once [reportChanged] is called with that token.
 */
object ShareOnFileActionBridge : FileActionHandler {

    /** The actions this handler accepts. */
    private val supported = setOf("delete", "move", "compress", "lock")

    /**
     * incrementAndGet starts tokens at 1, so 0 never names a request and marks an empty pending
     * slot.
     */
    private val tokens = AtomicLong()
    private var pendingToken = 0L
    private var pendingOnChanged: (() -> Unit)? = null

    override fun handles(action: String): Boolean = action in supported

    override fun run(activity: Activity, action: String, paths: List<String>, onChanged: () -> Unit) {
        val token = tokens.incrementAndGet()
        activity.startActivity(
            Intent(activity, ShareOnFileActionActivity::class.java)
                .putExtra(EXTRA_ACTION, action)
                .putExtra(EXTRA_TOKEN, token)
                .putStringArrayListExtra(EXTRA_PATHS, ArrayList(paths)),
        )
        // Only one request is pending at a time. A new run replaces the earlier callback, which
        // then never fires, and the earlier token's reports are ignored.
        pendingToken = token
        pendingOnChanged = onChanged
        // No transition animation for the launched activity.
        activity.overridePendingTransition(0, 0)
    }

    /**
     * Runs and clears the pending [run] callback if [token] is the request currently
     * waiting for a result.
     */
    internal fun reportChanged(token: Long) {
        take(token)?.invoke()
    }

    /**
     * Drops the pending request without running its callback. Only clears the pending
     * slot if it still belongs to [token], so a later request is never clobbered.
     */
    internal fun forget(token: Long) {
        take(token)
    }

    /** Clears the pending slot iff it still belongs to [token], and returns its callback. */
    private fun take(token: Long): (() -> Unit)? {
        // A token that is stale, unknown or already taken yields null, so each callback runs at
        // most once.
        if (token != pendingToken) return null
        val callback = pendingOnChanged
        pendingToken = 0L
        pendingOnChanged = null
        return callback
    }

    /** Registers this bridge as [FileActionDispatcher]'s handler. */
    fun install() {
        FileActionDispatcher.handler = this
    }

    const val EXTRA_ACTION = "shareon_action"
    const val EXTRA_TOKEN = "shareon_token"
    const val EXTRA_PATHS = "shareon_paths"
}
