/*
 * Gives typed read and write access to the prefs object held by HiderUtils, plus a list of
 * candidate removable-storage mount paths.
 */
package app.docs

import android.content.Context
import com.beldarex.hiderx.HiderUtils

object StoragePrefs {

    val SD_CARD_PATHS = arrayListOf(
        "/storage/sdcard1",
        "/storage/extsdcard",
        "/storage/sdcard0/external_sdcard",
        "/mnt/extsdcard",
        "/mnt/sdcard/external_sd",
        "/mnt/external_sd",
        "/mnt/media_rw/sdcard1",
        "/removable/microsd",
        "/mnt/emmc",
        "/storage/external_SD",
        "/storage/ext_sd",
        "/storage/removable/sdcard1",
        "/data/sdext",
        "/data/sdext2",
        "/data/sdext3",
        "/data/sdext4",
        "/sdcard1",
        "/sdcard2",
        "/storage/usbdisk0",
        "/storage/usbdisk1",
        "/storage/usbdisk2"
    )


    /**
     * Every accessor calls initPrefs before it touches prefs. An absent key gives the method's
     * default, here false.
     */
    fun getBooleanPref(ctx: Context, key: String?): Boolean {
        var default = false
        with(HiderUtils) {
            initPrefs(ctx)
            if (prefs!!.contains(key)) default = prefs!!.getBoolean(key, false)
            return default
        }
    }


    fun getIntPref(ctx: Context, key: String?): Int {
        var default = 0
        with(HiderUtils) {
            initPrefs(ctx)
            if (prefs!!.contains(key)) default = prefs!!.getInt(key, 0)
            return default
        }
    }

    /**
     * The default of -1 lets callers tell a missing key apart from a stored 0, which getIntPref
     * cannot.
     */
    fun getIntPrefOrMinusOne(ctx: Context, key: String?): Int {
        var default = -1
        with(HiderUtils) {
            initPrefs(ctx)
            if (prefs!!.contains(key)) default = prefs!!.getInt(key, -1)
            return default
        }
    }

    /**
     * Returns null only for an absent key; a present key yields its stored string.
     */
    fun getStringPref(ctx: Context, key: String?): String? {
        var default: String?
        with(HiderUtils) {
            initPrefs(ctx)
            if (prefs!!.contains(key)) default = prefs!!.getString(key, "")
            else return null
            return default
        }
    }

    /**
     * Writes use apply, so the value can be read back at once while the disk write happens in the
     * background.
     */
    fun putIntPref(ctx: Context, key: String?, value: Int) {
        with(HiderUtils) {
            initPrefs(ctx)
            prefs!!.edit().putInt(key, value).apply()
        }
    }

    fun putStringPref(ctx: Context, key: String?, value: String?) {
        with(HiderUtils) { initPrefs(ctx); prefs!!.edit().putString(key, value).apply() }
    }



}
