/*
 * Contract for objects that supply an Android Context, which may be null.
 */
package com.velvatra.videodownloader

import android.content.Context

interface IContext {
    fun getContext(): Context?
}
