/*
 * Builds the storage list shown to the user from SizeFormatter readings and posts it to
 * storageItemsList. Internal storage is always listed first. The SD card is added second only when
 * one is detected and its configured path exists.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import com.simplemobiletools.commons.SizeFormatter
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.extensions.config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import models.StorageItem
import extensions.hasExternalSdCard
import java.io.File

suspend fun DataViewModel.prepareStorageItemsList(context: Context) {
    val result = arrayListOf<StorageItem>()
    result.clear()
    val stat: Long = SizeFormatter.getInternalTotalSpace()
    val mFree: Long = SizeFormatter.getInternalFreeSpace()
    val mUsed: Long = stat - mFree
    // Integer math floors the percentage, so a total of 200 with 50 free gives 150 used and 75; a
    // total of 3 with 1 free gives 66. A total of 0 yields 0 rather than dividing by zero.
    val percent: Long = if (stat > 0) (mUsed * 100) / stat else 0L

    result.add(
        StorageItem(
            // internal storage entry
            9,
            "",
            R.drawable.ic_file_manager_storage,
            SizeFormatter.formatSize(mUsed) + "/" + SizeFormatter.formatSize(
                stat
            ), percent
        ).apply {
            // Only the stored used space is clamped at 0; the label and percent above use the raw
            // difference.
            setUsedSpace(mUsed.coerceAtLeast(0L))
        }

    )

    if (hasExternalSdCard(context)) {
        val statFileExternal: String = context.config.sdCardPath
        val mPathCheckExternal = File(statFileExternal)
        if (mPathCheckExternal.exists()) {
            // A null total becomes 0, giving 0 percent. A null free reading counts the whole total
            // as used.
            val mTotal: Long = SizeFormatter.getTotalSpace(statFileExternal) ?: 0L
            val mUsedExternal: Long = mTotal - (SizeFormatter.getFreeSpace(statFileExternal) ?: 0L)
            val percentExternal: Long =
                if (mTotal > 0) (mUsedExternal * 100) / mTotal else 0L
            result.add(
                StorageItem(
                    // SD card storage entry
                    10,
                    "",
                    R.drawable.ic_file_manager_external_storage,
                    SizeFormatter.formatSize(mUsedExternal) + "/" + SizeFormatter.formatSize(mTotal), percentExternal
                ).apply {
                    setUsedSpace(mUsedExternal.coerceAtLeast(0L))
                }
            )
        }
    }


    withContext(Dispatchers.Main) {
        // The posted list holds one or two entries, internal first.
        storageItemsList.postValue(result)
    }

}
