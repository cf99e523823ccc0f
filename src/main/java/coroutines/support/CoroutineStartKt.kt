/*
 * Starts a suspend block directly in the calling thread, without going through a dispatcher, and
 * routes its outcome. startUndispatched delivers the result or exception to a completion
 * continuation. The two undispatchedOrReturn variants return the value straight to the caller, or
 * COROUTINE_SUSPENDED when the block or the state step reports suspension. They differ only in how
 * a timeout aimed at the receiver itself is treated.
 */
package coroutines.support

import F9.u0_2
import F9.y_2
import M9.I_2
import M9.x_2
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import n9.f
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal fun <P, T> (suspend P.() -> T).startUndispatched(receiver: P, completion: Continuation<T>) {
    val actualCompletion = f.a(completion)
    val value = try {
        // The block runs with the coroutine's thread context installed, restored afterwards
        val context = actualCompletion.context
        val oldValue = I_2.i(context, null)
        try {
            f.b(actualCompletion)
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            I_2.f(context, oldValue)
        }
    } catch (e: Throwable) {
        // A DispatchException is unwrapped so the completion sees its cause, not the wrapper.
        val throwable = when (e) {
            is DispatchException -> e.cause
            else -> e
        }
        actualCompletion.resumeWith(Result.failure(throwable))
        return
    }
    // When the block suspended, it resumes the completion itself later, so nothing is delivered
    // here.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

internal fun <T, R> x_2<T>.undispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        // An exception thrown synchronously by the block is captured as a y_2 value and passes
        // through the same state step as a normal result.
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        y_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = l0(result)
    if (state === u0_2.b) return COROUTINE_SUSPENDED
    Q0()
    if (state is y_2) throw state.a
    return u0_2.h(state)
}

internal fun <T, R> x_2<T>.undispatchedOrReturnIgnoreTimeout(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        y_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = l0(result)
    if (state === u0_2.b) return COROUTINE_SUSPENDED
    Q0()
    if (state is y_2) {
        val cause = state.a
        // A timeout raised for this very coroutine is ignored and the block's own result is returned
        if (cause !is TimeoutCancellationException || cause.a !== this) throw cause
        // Even when the timeout is ignored, an exception the block itself produced is still
        // thrown.
        if (result is y_2) throw result.a
        return result
    }
    return u0_2.h(state)
}
