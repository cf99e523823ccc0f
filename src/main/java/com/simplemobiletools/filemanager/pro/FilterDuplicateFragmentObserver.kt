/*
 * Wraps a lambda as a LiveData Observer whose onChanged passes each value to it. equals and
 * hashCode follow the wrapped function, so two wrappers of the same lambda compare equal.
 */
package com.simplemobiletools.filemanager.pro

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FilterDuplicateFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(p0: Any?) {
        function(p0)
    }

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
