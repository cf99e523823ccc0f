package com.simplemobiletools.filemanager.pro.adapters

import kotlinx.coroutines.Dispatchers
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.simplemobiletools.commons.ListItem
import kotlin.Pair
import kotlinx.coroutines.withContext

/**
 * Resolves the model, then starts the image request only if itemIcon still carries requestKey.
 */
internal suspend fun ItemsListAdapter.bindFileThumbnailCoroutine(
    itemIcon: ImageView,
    requestKey: String,
    placeholder: Drawable?,
    thumbnail: Pair<Int, Boolean>,
    listItem: ListItem,
) {
    // thumbnailModel, including its apkIconCache access, runs in the Dispatchers.IO context.
    val model = withContext(Dispatchers.IO) { thumbnailModel(requestKey, listItem) }
    // The view may have been rebound to another item, or the activity may be gone
    if (itemIcon.tag != requestKey || activity.isDestroyed || activity.isFinishing) {
        return
    }
    startThumbnailRequest(
        itemIcon,
        model,
        placeholder,
        thumbnail.first,
        requestKey,
        true,
    )
}
