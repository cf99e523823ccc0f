/*
 * Holds a failure cause and a handled flag that atomically goes from 0 to 1 at most once.
 */
package app.coroutines

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class CompletedExceptionally(
    @JvmField val cause: Throwable,
    handled: Boolean = false
) {
    @Volatile
    private var `_handled$volatile` = if (handled) 1 else 0

    val isHandled: Boolean get() = HANDLED_UPDATER.get(this) == 1
    /**
     * Only the call that moves the flag from 0 to 1 gets true; later ones get false.
     */
    fun makeHandled(): Boolean = HANDLED_UPDATER.compareAndSet(this, 0, 1)

    override fun toString(): String = "${DebugStrings.classSimpleName(this)}[$cause]"

    companion object {
        // The updater finds the handled flag by its field name.
        private val HANDLED_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally::class.java, "_handled\$volatile")
    }
}
