/*
 * Holds ApiVideoModelItem entries as an ArrayList subtype; every override only forwards to
 * ArrayList, so lookup, removal and size behave as in a plain ArrayList.
 */
package com.velvatra.videodownloader

import androidx.annotation.Keep

/**
 * Keep stops the code shrinker from removing or renaming this class.
 */
@Keep
class ApiVideoModel : ArrayList<ApiVideoModelItem>(){
    override fun contains(element: ApiVideoModelItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ApiVideoModelItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ApiVideoModelItem): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): ApiVideoModelItem {
        return super.removeAt(index)
    }

    override fun remove(element: ApiVideoModelItem): Boolean {
        return super.remove(element)
    }

    override val size: Int
        get() = super.size
}
