package com.velvatra.videodownloader.fragments

import downloader.InstaDownloadHelper
import helpers.ActivityHelper
import kotlin.jvm.internal.Ref

fun dismissInstaDialogAndShow(fragment: BrowserFragment, url: Ref.ObjectRef<String>) {
    fragment.instaDialog?.dismiss()
    // The old dialog always closes, and the download dialog opens only while the activity is
    // active.
    if (ActivityHelper.isActive(fragment.activity)) {
        fragment.activity?.let {
            InstaDownloadHelper
                .showDownloadDialog(it, url.element, fragment.videoInfo, "",url.element)
        }
    }
}
