/*
 * Describes one video entry with its duration, thumbnail, type and variants, plus a DiffUtil
 * callback for list adapters.
 */
package com.velvatra.videodownloader

import android.annotation.SuppressLint
import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

@Keep
class ApiVideoModelItem(
    val duration: String,
    val thumb: String,
    val type: String,
    val variants: List<Variant>
) {
    companion object {
        /**
         * This class does not override equals, so both checks compare references: a rebuilt item
         * with identical fields counts as a new item.
         */
        val DIFF = object : DiffUtil.ItemCallback<ApiVideoModelItem>() {
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: ApiVideoModelItem, newItem: ApiVideoModelItem) = oldItem == newItem
            override fun areItemsTheSame(oldItem: ApiVideoModelItem, newItem: ApiVideoModelItem) = oldItem == newItem
        }
    }
}
