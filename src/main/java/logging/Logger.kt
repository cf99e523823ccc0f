package logging

import android.util.Log

/** The app's log: messages and caught errors go to logcat under one tag. */
class Logger private constructor() {
    fun log(msg: String) { Log.d(TAG, msg) }
    fun error(msg: String) { Log.e(TAG, msg) }
    fun e(msg: String) = error(msg)

    companion object {
        private const val TAG = "FileManager"
        private val logger by lazy { Logger() }
        @JvmStatic fun getInstance() = logger
    }
}
