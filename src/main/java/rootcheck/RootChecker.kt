package rootcheck

import java.io.File

/** Root is available when an su binary lies in one of the usual places. */
object RootChecker {
    private val dirs = listOf("/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/", "/data/local/xbin/", "/data/local/bin/")

    fun isRootAvailable(): Boolean = dirs.any { File(it + "su").exists() }
}
