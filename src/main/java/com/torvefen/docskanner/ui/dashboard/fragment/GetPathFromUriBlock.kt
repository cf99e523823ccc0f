package com.torvefen.docskanner.ui.dashboard.fragment

import android.content.Context
import android.net.Uri

/**
 * Always calls function1 exactly once. A null path from the copy is passed on as an empty string.
 */
fun getPathFromUriBlock(
    function1: Function1<String?, Unit>,
    fragment: DashboardFragment,
    uri: Uri?,
    context: Context?
) {
    val path = fragment.copyContentToCache(uri, context)

    if (path != null) {
        function1(path)
        return
    }
    function1("")
}
