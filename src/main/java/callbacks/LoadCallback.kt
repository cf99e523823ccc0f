package callbacks

/** Hears whether a picture was loaded into a view. */
interface LoadCallback {
    fun onSuccess()
    fun onError(error: Throwable)
}
