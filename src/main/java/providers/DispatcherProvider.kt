package providers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers a view model runs its work on. */
open class DispatcherProvider {
    open fun io(): CoroutineDispatcher = Dispatchers.IO
    open fun main(): CoroutineDispatcher = Dispatchers.Main
}
