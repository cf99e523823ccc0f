/*
 * Returns true when remote config reports the placeholder as not enabled for this activity.
 */
package com.example.cleanmaster

import androidx.fragment.app.FragmentActivity
import com.example.resources.RemoteConfigUtils

fun isPlaceholderDisabled(activity: FragmentActivity?): Boolean {
    return !RemoteConfigUtils.isPlaceholderEnabled(
        activity
    )
}
