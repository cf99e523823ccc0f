/*
 * Shows each duplicate group as a tappable card in a RecyclerView, with a type label, the number
 * of copies, a size, up to two thumbnails, a "+N" chip and a select pill that follows
 * group.selected. A tap on the card goes to onOpen and a tap on the pill goes to onToggle, but the
 * adapter never changes selection itself, so the caller must update the group and rebind, for
 * example through submit. The list is shared by binding and by the click handlers, and submit
 * swaps it as a whole and redraws every row. Thumbnails load through Glide, with a placeholder
 * picked by file extension.
 */
package com.simplemobiletools.filemanager.pro

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.beldarex.hiderx.R as HiderxR
import com.simplemobiletools.commons.MediaItem
import com.simplemobiletools.commons.R as CommonsR
import com.simplemobiletools.filemanager.pro.databinding.FilterDuplicateItemsBinding
import extensions.formatFileSize
import app.format.ExternalLinks
import shareit.sharekar.midrop.easyshare.copydata.R as CopyDataR
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class FilterDuplicateAdapter(
    var context: Activity,
    var list: ArrayList<DuplicateGroupUi>,
    private val onOpen: (group: DuplicateGroupUi) -> Unit,
    private val onToggle: (group: DuplicateGroupUi) -> Unit
) : RecyclerView.Adapter<FilterDuplicateAdapter.HeaderViewHolder>() {

    /**
     * Placeholders keyed by file extension, filled once in init and looked up in loadThumb with
     * the lowercased extension.
     */
    private var fileDrawables = HashMap<String, Drawable>()
    /**
     * Fallback placeholder used when the extension has no entry in fileDrawables.
     */
    private lateinit var fileDrawable: Drawable

    init {
        fileDrawable = context.resources.getDrawable(CommonsR.drawable.ic_file_generic)
        fileDrawables = ExternalLinks.getFileDrawables(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val binding = FilterDuplicateItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return HeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bindItems(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Takes the caller's list reference instead of a copy, so later changes the caller makes to it
     * are seen at the next bind. notifyDataSetChanged rebinds every row with no diffing.
     */
    fun submit(groups: ArrayList<DuplicateGroupUi>) {
        list = groups
        notifyDataSetChanged()
    }

    /**
     * Truncates toward zero, e.g. 12 dp at density 2.75 gives 33.0 and returns 33.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    inner class HeaderViewHolder(val binding: FilterDuplicateItemsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The listeners are set once per holder and read the position only when clicked, so they
         * follow the holder through recycling. The bounds check skips NO_POSITION (-1) and
         * positions left stale after submit shrank the list.
         */
        init {
            binding.root.setOnClickListener {
                if (list.size > absoluteAdapterPosition && absoluteAdapterPosition >= 0) onOpen(list[absoluteAdapterPosition])
            }
            binding.fdSelectPill.setOnClickListener {
                if (list.size > absoluteAdapterPosition && absoluteAdapterPosition >= 0) onToggle(list[absoluteAdapterPosition])
            }
        }

        private fun loadThumb(img: ImageView, media: MediaItem?, groupType: Int) {
            // A missing item, such as the second slot of a one-item group, returns without
            // touching the view.
            if (media == null) return
            try {
                // audio files without a thumbnail get a tinted audio icon instead
                if (groupType == FilterAudio && media.thumbnail == null) {
                    // Clears any Glide request still pending so a late load cannot overwrite the
                    // icon. The lifecycle check comes first because Glide cannot be started for a
                    // destroyed activity.
                    if (!context.isDestroyed && !context.isFinishing) Glide.with(context).clear(img)
                    img.setImageResource(R.drawable.ic_fd_type_audio)
                    img.setBackgroundResource(R.drawable.bg_fd_tile_amber)
                    val pad = dpToPx(12)
                    img.setPadding(pad, pad, pad, pad)
                    return
                }
                // Resets the padding and background in case this holder last showed an audio icon.
                img.setPadding(0, 0, 0, 0)
                img.setBackgroundResource(R.drawable.bg_fd_thumb)
                // "Clip.MP4" gives "mp4"; a name with no dot gives the whole name back, which
                // normally misses the map and falls back to the generic drawable.
                val ext = media.name.substringAfterLast(".").lowercase(Locale.ROOT)
                val rv = fileDrawables[ext] ?: fileDrawable
                val options = RequestOptions()
                    .placeholder(rv)
                    .transform(CenterCrop(), RoundedCorners(dpToPx(12)))
                // Uses the stored thumbnail when present and otherwise lets Glide decode the file
                // path directly.
                val loadFrom = media.thumbnail ?: media.filePath
                if (!context.isDestroyed && !context.isFinishing) {
                    Glide.with(context).load(loadFrom).apply(options).into(img)
                }
            } catch (e: Exception) {
                // Any failure while setting up the load leaves the generic file icon.
                img.setImageResource(CommonsR.drawable.ic_file_generic)
            }
        }

        fun bindItems(group: DuplicateGroupUi) {
            val items = group.items

            // group types: 199 = video, 200 = audio, 201 = documents, anything else = photos
            binding.fdGroupType.setText(
                if (group.isSimilar) R.string.fd_similar_group
                else when (group.type) {
                    FilterVideo -> HiderxR.string.videos
                    FilterAudio -> R.string.fd_audio
                    FilterDocuments -> CopyDataR.string.documents
                    else -> HiderxR.string.photos
                }
            )
            // The copy count is the number of items in the group, original included.
            binding.fdGroupCopies.setText(binding.root.context.getString(R.string.fd_copies_n, items.size))
            binding.fdGroupSize.setText(group.dupBytes.formatFileSize())

            // Documents share the mint tile with photos; only video and audio get their own
            // colours.
            binding.fdGroupTile.setBackgroundResource(
                when (group.type) {
                    FilterVideo -> R.drawable.bg_fd_tile_coral
                    FilterAudio -> R.drawable.bg_fd_tile_amber
                    else -> R.drawable.bg_fd_tile_mint
                }
            )
            binding.fdGroupIcon.setImageResource(
                when (group.type) {
                    FilterVideo -> R.drawable.ic_fd_type_video
                    FilterAudio -> R.drawable.ic_fd_type_audio
                    FilterDocuments -> R.drawable.ic_fd_type_doc
                    else -> R.drawable.ic_fd_type_photo
                }
            )

            loadThumb(binding.fdThumb1, items.getOrNull(0), group.type)
            // With a single item, the second thumbnail is hidden and its loadThumb call returns
            // early on null.
            binding.fdThumb2.isVisible = items.size > 1
            loadThumb(binding.fdThumb2, items.getOrNull(1), group.type)

            // Two items get thumbnails and the rest are counted, e.g. 5 items show "+3". With two
            // or fewer the chip is hidden and its old text is left in place.
            val more = items.size - 2
            binding.fdMoreChip.isVisible = more > 0
            if (more > 0) binding.fdMoreCount.text = "+$more"

            binding.fdGroupCard.setBackgroundResource(
                if (group.selected) R.drawable.bg_fd_card_selected_tap else R.drawable.bg_fd_card_tap
            )

            // Both the card and the pill are styled from group.selected alone, so toggling only
            // shows once the row is rebound.
            if (group.selected) {
                binding.fdSelectPill.setBackgroundResource(R.drawable.bg_fd_pill_green_tap)
                binding.fdSelectPillIcon.isVisible = true
                binding.fdSelectPillIcon.setImageResource(R.drawable.ic_fd_check_circle_white)
                binding.fdSelectPillText.setText(R.string.fd_all_dup_selected)
                binding.fdSelectPillText.setTextColor(
                    this@FilterDuplicateAdapter.context.resources.getColor(R.color.white)
                )
            } else {
                binding.fdSelectPill.setBackgroundResource(R.drawable.bg_fd_pill_mint_line_tap)
                binding.fdSelectPillIcon.isVisible = true
                binding.fdSelectPillIcon.setImageResource(R.drawable.ic_fd_ring_off)
                binding.fdSelectPillText.setText(R.string.fd_select_duplicates)
                binding.fdSelectPillText.setTextColor(
                    binding.root.context.fdColor(CommonsR.attr.primaryTextColor)
                )
            }

        }
    }
}
