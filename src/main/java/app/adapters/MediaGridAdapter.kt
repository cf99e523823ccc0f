/*
 * Shows media files in a three-column grid of square thumbnails, with a badge for video extensions
 * and an overlay on selected items. Selection state lives in each item's isSelected flag;
 * toggleSelection flips it, tells the ItemSelectionListener, and redraws that cell. A tap opens
 * the item through onItemPressed unless selection applies, and a long press starts action mode by
 * selecting the pressed item. clearSelection resets every flag and redraws the whole grid.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.R
import com.beldarex.hiderx.dataclass.SimpleDataClass
import databinding.ItemVideoBinding
import app.media.loadImage
import android.net.Uri
import java.io.File
import listeners.ActionModeListener
import listeners.ItemSelectionListener

class MediaGridAdapter(
    itemsList: List<SimpleDataClass>,
    private val recyclerView: RecyclerView,
    private var context: Context,
    var onItemSelectedListener: ItemSelectionListener,
    var selectionCallback: ActionModeListener?
) :
    RecyclerView.Adapter<MediaGridAdapter.MediaViewHolder>() {

    var items = itemsList

    inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = ItemVideoBinding.bind(itemView)

        fun bind(position: Int) {

            // path is asserted non-null, so an item without a path throws as soon as it is bound.
            binding.image.loadImage(Uri.fromFile(File(items[position].path!!)))

            // The extension is the text after the last dot, lowercased, so "Clip.MP4" gives "mp4";
            // a name with no dot gives "" and a null name gives null, and neither is in
            // videoExtensions.
            val ext = items[position].name
                ?.substringAfterLast('.', "")
                ?.lowercase()

            binding.typeBadge.isVisible = ext in videoExtensions

            if (items[position].isSelected) {
                binding.selectionOverlay.isVisible = true
                binding.checkIcon.isVisible = true
            } else {
                binding.selectionOverlay.isVisible = false
                binding.checkIcon.isVisible = false
            }

            binding.root.setOnClickListener {
                // The position is read at click time and bounds-checked, because the row may have
                // moved or been removed since it was bound.
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION || pos < 0 || pos >= items.size) return@setOnClickListener
                // Without a selection callback, or while action mode is active, a click toggles selection
                if (selectionCallback == null || selectionCallback?.isActionModeOn() == true) {
                    toggleSelection(pos)
                } else {
                    openItem(items, pos)
                }
            }

            // A long press is wired only when a callback exists, and it acts only while action
            // mode is off; returning false while it is on leaves the press unconsumed.
            if (selectionCallback != null) {
                binding.root.setOnLongClickListener {
                    val pos = bindingAdapterPosition
                    if (pos == RecyclerView.NO_POSITION || pos < 0 || pos >= items.size) return@setOnLongClickListener false

                    if (selectionCallback?.isActionModeOn() == false) {
                        toggleSelection(pos)
                        selectionCallback?.setActionMode(true)
                        true
                    } else {
                        false
                    }
                }
            }
        }

        fun openItem(list: List<SimpleDataClass>, position: Int) {
            onItemSelectedListener.onItemPressed(list, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MediaViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_video, parent, false)

        val params = view.layoutParams
        // Each cell is a third of the grid's measured width minus 10dp, with equal height to make
        // it square; a 1080px grid at density 3 gives 360 - 30 = 330px.
        params.width = (recyclerView.measuredWidth / 3) - dpToPx(context, 10f).toInt()
        params.height = (recyclerView.measuredWidth / 3) - dpToPx(context, 10f).toInt()
        view.layoutParams = params
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        holder.bind(position)
    }

    private fun toggleSelection(position: Int) {
        if (position < 0 || position >= items.size) return
        if (items[position].isSelected) {
            items[position].isSelected = false
            onItemSelectedListener.onItemDeselected(items[position])
        } else {
            items[position].isSelected = true
            onItemSelectedListener.onItemSelected(items[position])
        }
        // Only the toggled cell is redrawn, after the listener has already been told of the
        // change.
        notifyItemChanged(position)
    }

    fun clearSelection() {
        items.forEach { it.isSelected = false }
        // Every cell is redrawn, and unlike toggleSelection no onItemDeselected call is made for
        // the cleared items.
        notifyDataSetChanged()
    }

    fun dpToPx(c: Context, f: Float): Float {
        // Converts dp to pixels by the display density; 10dp at density 2.75 is 27.5px, which the
        // caller truncates to 27.
        return f * c.resources.displayMetrics.density
    }

    companion object {
        /**
         * Entries are lowercase to match the lowercased extension taken in bind.
         */
        private val videoExtensions = setOf(
            "mp4", "mkv", "webm", "avi", "mov", "m4v", "3gp", "3gpp", "wmv", "flv"
        )
    }

}
