/*
 * Wraps a coroutine context as an element keyed by its own companion, so it can be stored in
 * another context.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

internal class CallContextElement(
    val callContext: CoroutineContext
) : CoroutineContext.Element {

    /**
     * Key under which this element is stored and looked up in a coroutine context.
     */
    companion object Key : CoroutineContext.Key<CallContextElement>

    override val key: CoroutineContext.Key<*>
        get() = CallContextElement
}
