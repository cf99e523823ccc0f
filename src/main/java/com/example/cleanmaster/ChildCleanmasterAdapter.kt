/*
 * Shows a list of FileItem rows, each with a title, a size, a check mark and an icon, and lets
 * taps toggle selection. Binding sets the text at once, then builds the icon on ioThread and posts
 * the check mark and the Glide load back to the UI thread. For .apk paths the icon is the
 * archive's app icon; for any other path it is the path itself. selectedCount is seeded from items
 * at construction and kept in step by the click handler, which compares it with the list size to
 * decide the all-selected state.
 */
package com.example.cleanmaster

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.utils.ioThread

import java.util.ArrayList

/**
 * Tapping a row toggles its isSelected flag and reports the change with the file size to
 * selectionListener. It also tells allSelected, tagged with category, whether every item is now
 * selected.
 */
class ChildCleanmasterAdapter(
    var activity: Activity?,
    var items: ArrayList<FileItem>?,
    var allSelected: AllSelectedListener,
    var category: Int,
    var selectionListener: ItemSelectionListener,
    var checkMode: Boolean
) :
    RecyclerView.Adapter<ChildCleanmasterAdapter.ChildViewHolder>() {
    private var thumbOptions: RequestOptions = RequestOptions().h0(R.drawable.thumb_placeholder)
    private var fallbackOptions: RequestOptions = RequestOptions().h0(R.drawable.fallback_placeholder)
    /**
     * Starts as the number of items already selected, e.g. 1 for three items with one preselected.
     */
    var selectedCount = 0
    init {
        for (item in items?: emptyList())
        {
            if (item.isSelected) {
                selectedCount++
            }
        }
    }

    /**
     * Resolved once at construction; both icons are null when activity is null.
     */
    val checkedIcon = activity?.resources?.let {
        ResourcesCompat.getDrawable(
            it, R.drawable.ic_checked, null
        )
    }
    val uncheckedIcon = activity?.resources?.let {
        ResourcesCompat.getDrawable(
            it, R.drawable.ic_unchecked, null
        )
    }
    var emptyList: List<String> = emptyList()
    /**
     * For .apk paths, parses the archive and points its ApplicationInfo at the file so loadIcon
     * reads the icon from that archive, and returns that Drawable. Any other path, or an archive
     * that cannot be parsed, returns the path string for Glide to load directly.
     */
    private fun loadApkIcon(sourceDir: String): Any {
        var itemToLoad: Any = sourceDir
        if (sourceDir.endsWith(".apk", ignoreCase = true)) {
            val pm: PackageManager? = activity?.packageManager
            val info: PackageInfo? =
                pm?.getPackageArchiveInfo(sourceDir, PackageManager.GET_ACTIVITIES)
            if (info != null) {
                val appInfo: ApplicationInfo = info.applicationInfo
                appInfo.sourceDir = sourceDir
                appInfo.publicSourceDir = sourceDir
                itemToLoad = appInfo.loadIcon(activity?.packageManager)
            }
        }
        return itemToLoad
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.item_title).text = items?.get(position)?.title;
        holder.itemView.findViewById<TextView>(R.id.item_size).text = items?.get(position)?.sizeString;


        // Icon extraction parses the archive, so it runs off the UI thread; view updates are
        // posted back with runOnUiThread.
        ioThread {
            var iconPath = items?.get(position)?.path

            val icon: Any? = iconPath?.let {
                loadApkIcon(it)
            }
            activity?.runOnUiThread {
                if (items?.get(position)?.isSelected == true) {
                    holder.itemView.findViewById<ImageView>(R.id.item_check)
                        .setImageDrawable(checkedIcon)
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.item_check)
                        .setImageDrawable(uncheckedIcon)
                }
                if (activity != null) {
                    // checkMode picks which of the two option sets is applied to the Glide
                    // request.
                    var options = when (checkMode) {
                        true -> thumbOptions
                        else -> fallbackOptions
                    }
                    if (options != null) {
                        Glide.with(activity!!).load(icon).apply(options)
                            .into(holder.itemView.findViewById<ImageView>(R.id.item_icon)).h()
                    }

                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val itemView =
            LayoutInflater
                .from(parent.context).inflate(R.layout.child_item, parent, false)
        return ChildViewHolder(itemView)
    }

    inner class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Steps run in order: flip the flag, report the new state with the file size, adjust
            // selectedCount, then report the all-selected state. With three items and one
            // preselected, tapping the other two brings the count to 3 and sends true with
            // category. Tapping one of them again drops the count to 2 and sends false.
            view.setOnClickListener { view ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                items?.get(adapterPosition)?.isSelected = !(items?.get(adapterPosition)?.isSelected ?: true)
                val fileSize = items?.get(adapterPosition)?.size
                if (fileSize != null) {
                    selectionListener.onItemSelectionChanged(items?.get(adapterPosition)?.isSelected!!, fileSize)
                }

                if (items?.get(adapterPosition)?.isSelected == true) {
                    selectedCount++
                } else {
                    selectedCount--
                }
                if (items != null) {
                    if (selectedCount == items!!.size) {
                        allSelected.onAllSelectedChanged(true, category)
                    } else {
                        allSelected.onAllSelectedChanged(false, category)
                    }
                }
                // Rebinds the row so the check icon shows the new state.
                notifyItemChanged(adapterPosition)
            }
        }
    }
}
