package app.coroutines

/** Short names for debug text. */
object DebugStrings {
    fun classSimpleName(any: Any): String = any::class.java.simpleName
}
