/*
 * Records how a cancellable continuation was resumed: its result, optional cancellation callbacks,
 * the idempotentResume value and, once cancelled, the cause. callHandlers hands each present
 * callback back to the resuming continuation, onCancellation together with the stored result.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancelHandler
import kotlinx.coroutines.CancellableContinuationImpl

data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable?, result: Any?, context: CoroutineContext) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    val isCancelled: Boolean get() = cancelCause != null

    fun callHandlers(resumer: CancellableContinuationImpl<*>, cause: Throwable?) {
        cancelHandler?.let { resumer.callCancelHandler(it, cause) }
        onCancellation?.let { resumer.callOnCancellation(it, cause, result) }
    }
}
