/*
 * Lets any thread publish note events to collectors without blocking.
 */
package notesapp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/** Carries NoteAppEvents to the App; no replay, up to 64 buffered. */
object NoteAppEventsBus {
    private val _events = MutableSharedFlow<NoteAppEvents>(extraBufferCapacity = 64)
    val events = _events.asSharedFlow()
    private val emitScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun publish(event: NoteAppEvents) {
        // tryEmit returns false only when the 64-slot buffer is full. The event then waits in a
        // coroutine on Default until emit finds room, so publish returns at once.
        if (!_events.tryEmit(event)) emitScope.launch { _events.emit(event) }
    }
}
