package com.simplemobiletools.filemanager.pro

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * [Observer] that passes each value to [function]; two such observers are equal when they wrap equal functions.
 */
internal class ItemsListFragmentSamObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    /**
     * A new wrapper around the same function equals an earlier one, so either can stand for the
     * other.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hashes the delegate so it agrees with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
