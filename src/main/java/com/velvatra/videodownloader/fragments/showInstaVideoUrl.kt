package com.velvatra.videodownloader.fragments

import kotlin.jvm.internal.Ref

fun showInstaVideoUrl(fragment: BrowserFragment, url: Ref.ObjectRef<String>) {
    // Uses the URL the ref holds when this runs.
    BrowserFragment.showInstaVideo(fragment, url.element)
}
