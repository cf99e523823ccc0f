/*
 * Wraps a lambda as a LiveData Observer whose onChanged forwards each value to it. equals and
 * hashCode use the wrapped function, so wrappers of the same lambda count as one observer.
 */
package com.simplemobiletools.filemanager.pro

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FilterDuplicateHomeScreenObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(p0: Any?) {
        function(p0)
    }

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
