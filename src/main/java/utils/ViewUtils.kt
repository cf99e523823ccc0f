package utils

import android.net.Uri
import android.view.View

/** Null-safe visibility helpers for views that may be absent from a layout. */
object ViewUtils {
    @JvmStatic fun show(view: View?) { view?.visibility = View.VISIBLE }
    @JvmStatic fun hide(view: View?) { view?.visibility = View.GONE }
    @JvmStatic fun setVisible(view: View?, visible: Boolean) = if (visible) show(view) else hide(view)
    @JvmStatic fun setVisibleIf(view: View?, condition: Boolean) = setVisible(view, condition)

    /** True for a link to an Instagram page. */
    @JvmStatic fun isInstagramUrl(url: String): Boolean {
        val host = runCatching { Uri.parse(url.trim()).host }.getOrNull() ?: return false
        return host == "instagram.com" || host.endsWith(".instagram.com") || host == "instagr.am"
    }
}
