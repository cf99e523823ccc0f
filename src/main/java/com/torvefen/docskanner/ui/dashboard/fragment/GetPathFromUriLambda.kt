package com.torvefen.docskanner.ui.dashboard.fragment

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the copy on the IO dispatcher and suspends until it finishes, so the callback runs on an IO
 * thread.
 */
suspend fun getPathFromUriLambda(
    function1: Function1<String?, Unit>,
    fragment: DashboardFragment,
    uri: Uri?,
    context: Context?
) = withContext(Dispatchers.IO) {
    getPathFromUriBlock(
        function1,
        fragment,
        uri,
        context
    )
}
