// Stand-in for the Vungle (Liftoff) SDK's internal Logger: writes to android.util.Log.
package com.vungle.ads.internal.util

import android.util.Log

class Logger {
    companion object {
        @JvmStatic fun d(tag: String, message: String) = Log.d(tag, message)
        @JvmStatic fun e(tag: String, message: String, throwable: Throwable) = Log.e(tag, message, throwable)
    }
}
