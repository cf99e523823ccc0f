/*
 * RecyclerView adapter that renders a list of SignInListItem rows, each with a name, an icon and a
 * detail line. Folders get a theme-dependent folder icon and an item count. Files show their size,
 * and Glide loads their image from either thumbnailLink or id, depending on isFromDownloaded, with
 * an icon chosen by extension as the placeholder. Tapping a row passes the item at that holder's
 * current position to clickListener.
 */
package com.simplemobiletools.filemanager.pro

import activities.SimpleActivity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.simplemobiletools.commons.R
import com.simplemobiletools.filemanager.pro.databinding.SigninRecyclerViewBinding
import app.format.ExternalLinks
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class SignInAdapter(
    var mContext: SimpleActivity,
    var listItem: ArrayList<SignInListItem>,
    val clickListener: (signInListItem: SignInListItem) -> Unit,
    var isFromDownloaded: Boolean = false
) : RecyclerView.Adapter<SignInAdapter.ViewHolder>() {
    /**
     * Maps lowercased extensions to icons; the empty map is replaced in init by
     * ExternalLinks.getFileDrawables.
     */
    private var fileDrawables = HashMap<String, Drawable>()
    /**
     * Night mode is read once at construction, so the folder icon follows the theme that was
     * active when the adapter was created.
     */
    private var isDarkTheme = app.media.NightModeHelper.isNightMode(mContext)
    private var folderDrawable: Drawable?
    private lateinit var fileDrawable: Drawable

    init {
        folderDrawable = getFolderDrawable()
        // Alpha 180 out of 255 makes the folder icon partly transparent; this single drawable
        // instance is set on every folder row.
        folderDrawable?.alpha = 180.toInt()

        // The !! throws at construction if the generic file icon cannot be loaded.
        fileDrawable = mContext.getDrawable(R.drawable.ic_file)!!
        fileDrawables = ExternalLinks.getFileDrawables(mContext)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.itmNames.text = listItem[position].name

        // The lookup key is the lowercased extension (the text after the last dot); any key
        // missing from fileDrawables falls back to the generic file icon.
        var extensionDrawable = listItem[position].name.substringAfterLast(".").lowercase()
            .let { fileDrawables.getOrElse(it) { fileDrawable } }

        // The rounded-corner radius is 16dp in pixels; for example, at density 2.0 the radius is
        // 32px.
        val options = RequestOptions()
            .placeholder(extensionDrawable)
            .transform(CenterCrop(), RoundedCorners(dpToPx(16)))

        if (listItem[position].isDirectory) {
            if (folderDrawable != null) {
                holder.binding.signinItemIcon.setImageDrawable(folderDrawable)
            } else {
                holder.binding.signinItemIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_folder))
            }
            // Folders show their count with a fixed suffix, for example count 3 gives "3 items".
            holder.binding.signinItemDetails.text = listItem[position].count.toString() + " items"
        } else {
            holder.binding.signinItemDetails.text = listItem[position].size
            // Non-downloaded files load thumbnailLink; downloaded files pass the item's id itself
            // to Glide as the model.
            if(!isFromDownloaded){
                Glide.with(mContext).load(listItem[position].thumbnailLink)
                    .apply(options)
                    .into(holder.binding.signinItemIcon)
            }else{
                Glide.with(mContext).load(listItem[position].id)
                    .apply(options)
                    .into(holder.binding.signinItemIcon)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = SigninRecyclerViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return listItem.size
    }

    inner class ViewHolder(val binding: SigninRecyclerViewBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // absoluteAdapterPosition is negative when the holder is no longer bound, so this
                // check keeps the list index in range.
                if (absoluteAdapterPosition >= 0 && absoluteAdapterPosition < listItem.size) {
                    clickListener(listItem[absoluteAdapterPosition])
                }
            }
        }
    }

    private fun dpToPx(dp: Int): Int {
        val density = mContext.resources.displayMetrics.density
        // The result is truncated, not rounded; for example, 16dp at density 2.625 is 42.0, giving
        // 42.
        return (dp.toFloat() * density).toInt()
    }

    private fun getFolderDrawable(): Drawable? {
        return if (isDarkTheme) {
            mContext.getDrawable(R.drawable.ic_folder_dark)
        } else {
            mContext.getDrawable(R.drawable.ic_folder)
        }
    }
}
