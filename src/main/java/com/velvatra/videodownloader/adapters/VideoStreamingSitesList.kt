/*
 * Shows a fixed list of six sites, inflating either a named grid cell or an icon-only cell
 * depending on isBrowser. onBindViewHolder branches on the binding type chosen at creation. A tap
 * notifies itemClickListener before asking the listener to open the site's URL.
 */
package com.velvatra.videodownloader.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.velvatra.videodownloader.R
import com.velvatra.videodownloader.databinding.VideoSiteGridItemBinding
import com.velvatra.videodownloader.databinding.VideoSiteItemForBrowserBinding
import com.velvatra.videodownloader.listeners.MainFragmentInteractionListener

/**
 * The video sites to jump to: a grid with names on the home page, a row of icons in the browser.
 * A tap opens the site through [listener] and tells [itemClickListener].
 */
class VideoStreamingSitesList(
    private val activity: Activity,
    private val itemClickListener: ItemClickListener?,
    private val isBrowser: Boolean,
    private val listener: MainFragmentInteractionListener?
) : RecyclerView.Adapter<VideoStreamingSitesList.Holder>() {

    interface ItemClickListener {
        fun onItemClickFromSites()
        fun openGame()
    }

    /**
     * icon is a drawable resource ID shown in either kind of cell.
     */
    class Site(val title: String, val url: String, val icon: Int)

    class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The order here is the display order.
     */
    val sites = listOf(
        Site("Facebook", "https://m.facebook.com", R.drawable.ic_site_facebook),
        Site("Instagram", "https://www.instagram.com", R.drawable.ic_site_instagram),
        Site("Twitter", "https://twitter.com", R.drawable.ic_site_twitter),
        Site("Vimeo", "https://vimeo.com", R.drawable.ic_site_vimeo),
        Site("Dailymotion", "https://www.dailymotion.com", R.drawable.ic_site_dailymotion),
        Site("Google", "https://www.google.com", R.drawable.ic_site_google)
    )

    /**
     * isBrowser is fixed for each adapter, so every holder has the same binding type and no view
     * types are needed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(activity)
        return Holder(
            if (isBrowser) VideoSiteItemForBrowserBinding.inflate(inflater, parent, false)
            else VideoSiteGridItemBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val site = sites[position]
        // Browser cells have no title view, so only the icon is set there.
        when (val b = holder.binding) {
            is VideoSiteGridItemBinding -> {
                b.videoSiteIcon.setImageResource(site.icon)
                b.videoSiteTitle.text = site.title
            }
            is VideoSiteItemForBrowserBinding -> b.browserSiteIcon.setImageResource(site.icon)
        }
        // Both listeners are optional; with neither set, a tap does nothing.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClickFromSites()
            listener?.openUrlInBrowser(site.url)
        }
    }

    override fun getItemCount() = sites.size
}
