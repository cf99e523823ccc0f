package com.simplemobiletools.filemanager.pro.adapters

import F9.V_2
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.simplemobiletools.commons.t_2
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
    listItem: t_2,
) {
    // thumbnailModel, including its apkIconCache access, runs in the V_2.b() context.
    val model = withContext(V_2.b()) { thumbnailModel(requestKey, listItem) }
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
