package root

import java.io.File

/** Root access: whether an su binary is on the device's PATH. */
object RootUtils {
    @JvmStatic
    fun isRootAvailable(): Boolean = System.getenv("PATH").orEmpty().split(':').any { it.isNotEmpty() && File(it, "su").exists() }
}
