package com.velvatra.videodownloader

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/**
 * Base RecyclerView Adapter for common functionality across adapters.
 *
 * @param T The data type for the adapter.
 * @param diffUtil DiffUtil.ItemCallback for efficient list updates.
 */
abstract class BaseAdapter<T>(
    diffUtil: DiffUtil.ItemCallback<T>,
) : ListAdapter<T, BaseHolder>(diffUtil) {
    // Ad-related properties with default values
    var mAdItems: ArrayList<NativeAd> = ArrayList()
    var isFbAdEnable = false
    var isAdLoaded = false

    /**
     * Creation and binding pass straight to the subclass hooks, so each view type must be handled
     * there.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return onCreateItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        onBindItemViewHolder(holder, position)
    }

    /**
     * Position indexes the list last given to submitList; getItem(position) returns that row.
     */
    abstract fun onBindItemViewHolder(holder: BaseHolder, position: Int)

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseHolder
}
