package cleanup

import android.content.Context
import android.os.Environment
import android.os.StatFs

/** Size and free space of the shared storage, in bytes. */
class StorageStats(private val context: Context) {
    private fun stat() = StatFs(Environment.getExternalStorageDirectory().path)

    fun totalSize() = runCatching { stat().totalBytes }.getOrDefault(0L)

    fun availableSize() = runCatching { stat().availableBytes }.getOrDefault(0L)
}
