package com.torvefen.docskanner

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.NativeAdManager
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import premium.PremiumChecker

/**
 * Puts the in-session native ad, once one has loaded, in a row at the top of a list, and maps
 * between list positions and adapter positions. With no ad there is no ad row.
 */
class AdInsertionHelper(
    private val context: Context,
    private val adUnitId: String,
    private val adapter: RecyclerView.Adapter<*>
) {
    private val nativeAd get() = NativeAdManager.getOrCreateInstance()
        .takeIf { it.enabled && !PremiumChecker.isPremium() }?.nativeAd

    private val adRows get() = if (nativeAd != null) 1 else 0

    fun toAdapterPosition(listPosition: Int) = listPosition + adRows

    fun toOriginalPosition(adapterPosition: Int) = adapterPosition - adRows

    /** 0 for the ad row, -1 for a list row. */
    fun getAdItemViewType(adapterPosition: Int) = if (adRows == 1 && adapterPosition == 0) 0 else -1

    fun createAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val ad = nativeAd ?: return
        val container = viewHolder.itemView as FrameLayout
        val headline = TextView(context).apply { text = ad.headline }
        container.removeAllViews()
        container.addView(NativeAdView(context).apply {
            addView(headline)
            headlineView = headline
            registerNativeAd(ad, null)
        })
    }
}
