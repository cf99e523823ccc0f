/*
 * Passes the list held in the shared reference to the callback as is.
 */
package com.velvatra.videodownloader.fragments

import com.velvatra.videodownloader.BrowserTabEntity
import kotlin.jvm.internal.Ref

fun deliverTabs(callback: (ArrayList<BrowserTabEntity>) -> Unit, mList: Ref.ObjectRef<ArrayList<BrowserTabEntity>>) {
    callback(mList.element)
}
