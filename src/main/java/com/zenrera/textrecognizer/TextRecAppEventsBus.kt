package com.zenrera.textrecognizer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object TextRecAppEventsBus {

    /**
     * No replay, so events published while nothing is collecting are lost. Up to 64 events are
     * buffered for slow collectors.
     */
    private val _events = MutableSharedFlow<TextRecAppEvents>(extraBufferCapacity = 64)

    val events = _events.asSharedFlow()
    lateinit var emitScope: CoroutineScope // Scope for emitting events
    fun publish(event: TextRecAppEvents) {
        if (!::emitScope.isInitialized) {
            // SupervisorJob keeps one failed emit from cancelling the scope.
            emitScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        }
        // Events are buffered synchronously in publish order; only when the buffer is full does
        // an event fall back to its own coroutine on emitScope.
        if (!_events.tryEmit(event)) {
            emitScope.launch {
                _events.emit(event)
            }
        }
    }

    // Suspending version for cases where you need to wait for successful event publishing
    suspend fun publishSuspending(event: TextRecAppEvents) {
        _events.emit(event)
    }
}
