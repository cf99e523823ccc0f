/*
 * Keeps one app-wide helper, created lazily by getInstance, that shows short messages and reads a
 * few values from the application context. Each show method first cancels the toast the helper
 * last stored and then builds a new one through ToastFactory, so a fresh message replaces the
 * previous one instead of queueing behind it. Every method looks the context up anew through
 * AppContextProvider. When the context is absent, a method does nothing or returns 0 or null.
 */
package app.toast

import android.content.Context
import android.content.res.Resources
import android.media.AudioManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ixrovel.themelibrary.AppContextProvider
import toast.ToastFactory

class ToastHelper private constructor() {

    /**
     * Only toasts assigned here can be cancelled by the next call, and the fallback toasts in
     * showToastFallback and showToastSafe are shown without being stored.
     */
    private var toast: Toast? = null



    val audioManager: AudioManager?
        get() = AppContextProvider.getAppContext()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager



    fun getColor(colorResId: Int): Int {
        val context = AppContextProvider.getAppContext() ?: return 0
        // An unknown resource id throws, and that also yields 0, the same as a missing context.
        return try {
            ContextCompat.getColor(context, colorResId)
        } catch (e: Exception) {
            0
        }
    }

    val screenHeight: Int
        get() = getResources()?.displayMetrics?.heightPixels ?: 0

    val screenWidth: Int
        get() = getResources()?.displayMetrics?.widthPixels ?: 0

    fun getResources(): Resources? = AppContextProvider.getAppContext()?.resources

    fun showToast(msg: String) {
        toast?.cancel()
        AppContextProvider.getAppContext()?.let { ctx ->
            toast = ToastFactory.makeToast(ctx, msg)
            toast?.show()
        }
    }

    /**
     * Any Throwable, including errors, is swallowed, so a failed toast shows nothing.
     */
    fun showToastRes(msgResId: Int) {
        try {
            toast?.cancel()
            AppContextProvider.getAppContext()?.let { ctx ->
                toast = ToastFactory.makeToastRes(ctx, msgResId)
                toast?.show()
            }
        } catch (ignored: Throwable) {
        }
    }

    fun showToastFallback(msg: String) {
        // The cancel is inside the try, so an exception from it also falls through to the plain
        // Toast.
        try {
            toast?.cancel()
            AppContextProvider.getAppContext()?.let { ctx ->
                toast = ToastFactory.makeFallbackToast(ctx, msg)
                toast?.show()
            }
        } catch (e: Exception) {
            Toast.makeText(AppContextProvider.getAppContext(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun showToastResFallback(msgResId: Int) {
        toast?.cancel()
        AppContextProvider.getAppContext()?.let { ctx ->
            try {
                toast = ToastFactory.makeFallbackToastRes(ctx, msgResId)
                toast?.show()
            } catch (e: Exception) {
                toast = Toast.makeText(AppContextProvider.getAppContext(), msgResId, Toast.LENGTH_SHORT)
                toast?.show()
            }
        }
    }

    fun showToastSafe(msg: String) {
        toast?.cancel()
        AppContextProvider.getAppContext()?.let { ctx ->
            try {
                toast = ToastFactory.makeSafeToast(ctx, msg)
                toast?.show()
            } catch (e: Exception) {
                Toast.makeText(AppContextProvider.getAppContext()!!, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showToastResPlain(messageResId: Int) {
        toast?.cancel()
        AppContextProvider.getAppContext()?.let { ctx ->
            toast = ToastFactory.makePlainToastRes(ctx, messageResId)
            toast?.show()
        }
    }

    companion object ToastHelperCompanion {
        @Volatile
        private var instance: ToastHelper? = null

        fun getInstance(): ToastHelper {
            if (instance == null) {
                synchronized(ToastHelper::class.java) {
                    if (instance == null) {
                        instance = ToastHelper()
                    }
                }
            }
            return instance!!
        }
    }

}
