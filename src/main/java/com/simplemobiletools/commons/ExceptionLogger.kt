package com.simplemobiletools.commons

import android.util.Log

/** Logs a caught failure that the code goes on after. */
object ExceptionLogger {
    @JvmStatic fun logException(e: Throwable) { Log.w("ExceptionLogger", e) }
}
