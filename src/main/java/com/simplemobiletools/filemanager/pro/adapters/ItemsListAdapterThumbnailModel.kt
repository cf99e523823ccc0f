/*
 * Resolves a thumbnail model for an item and reuses cached drawables by request key.
 */
package com.simplemobiletools.filemanager.pro.adapters

import android.graphics.drawable.Drawable
import com.simplemobiletools.commons.ListItem

internal fun ItemsListAdapter.thumbnailModel(requestKey: String, listItem: ListItem): Any? {
    var model: Any? = apkIconCache[requestKey]
    if (model == null) {
        model = getImagePathToLoad(true, listItem.path)
        // Only Drawable results are cached, so other models are resolved again on every call.
        if (model is Drawable) {
            apkIconCache[requestKey] = model
        }
    }
    return model
}
