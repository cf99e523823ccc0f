package com.simplemobiletools.filemanager.pro.adapters

import android.graphics.drawable.Drawable
import com.simplemobiletools.commons.t_2

internal fun ItemsListAdapter.thumbnailModel(requestKey: String, listItem: t_2): Any? {
    var model: Any? = apkIconCache[requestKey]
    if (model == null) {
        model = getImagePathToLoad(true, listItem.path)
        // Only Drawable models are cached, so others are resolved again on every bind.
        if (model is Drawable) {
            apkIconCache[requestKey] = model
        }
    }
    return model
}
