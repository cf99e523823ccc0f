package helpers

import android.content.Context
import com.simplemobiletools.filemanager.pro.AppDataHolder
import lib.tools.app.data.AppData

/** Opens the process-wide app data session once; a later call keeps the one there is. */
fun prepareAppData(context: Context) {
    if (AppDataHolder.INSTANCE.session == null) AppDataHolder.INSTANCE.session = AppData()
}
