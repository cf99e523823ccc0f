package com.velvatra.videodownloader.fragments

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.processInstaVideoResult(fragment: BrowserFragment, url: Ref.ObjectRef<String>) {
    val asyncTask = async(Dispatchers.IO) {
        showInstaVideoUrl(fragment, url)
    }
    // The dialog below opens only after the IO step ends, and an exception from that step skips
    // it.
    asyncTask.await()

    withContext(Dispatchers.Main) {
        dismissInstaDialogAndShow(fragment, url)
    }
}
