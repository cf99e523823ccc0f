/*
 * A RecyclerView adapter that shows file history records either as one flat list or grouped into
 * date sections under headers built by DateGrouper. Assigning items through submitList, switching
 * selection mode, or collapsing a header rebuilds visibleItems, the mixed list of headers and
 * files that every position refers to. Tapping or long-pressing a row flips its isSelected flag
 * and reports the change to the HistoryFragment. Selecting a row also plays a short animation of
 * its icon. A header can collapse its section or set the selection for every file in it.
 */
package app.filelist

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.category.ui.HistoryFragment
import app.history.FileItem
import app.media.loadUrl
import com.example.resources.RoundCornerImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import shareit.sharekar.midrop.easyshare.copydata.R

/**
 * recyclerView is nullable and is used only by the icon animation, for the icon's context and for
 * the height that sets where the icon stops.
 */
class HistoryAdapter(
    val recyclerView: RecyclerView?,
    val context: Context,
    val historyTabsFragment: HistoryFragment
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * When true, rows are listed flat with no date headers.
     */
    private var selectionMode: Boolean = false
    /**
     * The setter is private, so only submitList replaces the list, and each assignment rebuilds
     * visibleItems at once.
     */
    var items: List<FileItem> = mutableListOf()
        private set(value) {
            field = value
            refreshVisibleItems()
        }

    /**
     * Holds DateGrouper.HeaderItem and FileItem entries. Adapter positions index this list, not
     * items.
     */
    private var visibleItems: List<Any> = emptyList()

    /**
     * Ids of the headers whose sections are collapsed. The set is passed to groupByDate and to
     * bindHeader as isCollapsed.
     */
    private val selectedHeaders = mutableSetOf<String>()

    fun setSelectionMode(enabled: Boolean) {
        // Returns early when the mode is unchanged, which avoids a needless rebuild.
        if (selectionMode == enabled) return
        selectionMode = enabled
        refreshVisibleItems()
    }

    fun submitList(list: List<FileItem>) {
        items = list
    }

    private val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

    // In selection mode the items are shown flat, otherwise grouped into date sections.
    private fun refreshVisibleItems() {
        visibleItems = if (selectionMode) {
            items
        } else {
            // A null or non-positive lastModified is treated as the current time, so an item with
            // 0 is grouped as if modified now.
            DateGrouper.groupByDate(context, items, selectedHeaders) { item ->
                (item.lastModified ?: 0L).takeIf { it > 0 } ?: System.currentTimeMillis()
            }
        }
    }

    private fun toggleHeaderSelection(sectionId: String) {
        // add returns false when the id is already present, so repeated taps alternate: the first
        // tap adds "x" and collapses it, the second removes it.
        if (!selectedHeaders.add(sectionId)) {
            selectedHeaders.remove(sectionId)
        }
        refreshVisibleItems()
        // A full refresh is used because collapsing changes how many rows follow the header.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = visibleItems.size

    override fun getItemViewType(position: Int): Int {
        // View type 0 is a header and 1 is a file row. onCreateViewHolder relies on these same
        // values.
        return if (visibleItems[position] is DateGrouper.HeaderItem) 0 else 1
    }

    class HeaderViewHolder(view: View) : ViewHolder(view)

    inner class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        fun bindItem(historyDataClass: FileItem) {
            val tvFileName = itemView.findViewById<View>(R.id.tvFileName) as TextView
            val tvFileSize = itemView.findViewById<View>(R.id.tvFileSize) as TextView
            val tvFileTypeIcon = itemView.findViewById<View>(R.id.ivFileTypeIcon) as RoundCornerImageView
            val tickIcon = itemView.findViewById<View>(R.id.ivTick) as ImageView
            val checkBox = itemView.findViewById<View>(R.id.rbSelect) as RadioButton
            val statusIcon = itemView.findViewById<View>(R.id.ivStatus) as ImageView
            // Used by both click and long click. Deselecting calls selectHistoryItem, selecting
            // calls addToHistory and starts the animation, and the full refresh lets every row
            // rebind with the new selectionActive state.
            val toggle: () -> Unit = {
                if (historyDataClass.isSelected == true) {
                    historyDataClass.isSelected = false
                    checkBox.setChecked(false)
                    historyTabsFragment.selectHistoryItem(historyDataClass)
                } else {
                    historyDataClass.isSelected = true
                    checkBox.setChecked(true)
                    historyTabsFragment.addToHistory(historyDataClass)
                    animateIconFlight(itemView, historyDataClass.extension, historyDataClass.path, historyDataClass.apkIcon)
                }
                notifyDataSetChanged()
            }
            itemView.setOnClickListener { toggle() }
            itemView.setOnLongClickListener { toggle(); true }

            val path = historyDataClass.path
            // Checks the whole items list rather than visibleItems, so a selection inside a
            // collapsed section still counts.
            val selectionActive = items.any { it.isSelected == true }
            FileItemStyler.bindRow(itemView, statusIcon, checkBox, path, selectionActive)

            checkBox.setChecked(historyDataClass.isSelected == true)
            tickIcon.setVisibility(if (historyDataClass.isSelected == true) View.VISIBLE else View.GONE)
            tvFileName.setText(historyDataClass.name)
            val ts = historyDataClass.lastModified ?: 0L
            val baseSize = historyDataClass.size
            // With ts > 0 the size is joined with the time in "hh:mm a" form, for example "03:45
            // PM". Otherwise baseSize is shown as it is.
            val sizeWithOrigin = if (ts > 0L) {
                context.getString(
                    R.string.size_with_time,
                    baseSize ?: "",
                    timeFormat.format(Date(ts))
                )
            } else baseSize
            tvFileSize.setText(sizeWithOrigin)
            setFileIcon(tvFileTypeIcon, historyDataClass.extension, historyDataClass.path, historyDataClass.apkIcon)
        }

        // Animates a copy of the file icon moving down towards the bottom of the list.
        private fun animateIconFlight(itemView: View, type: String?, path: String?, apkIcon: Drawable?) {
            // The floating icon is 128 by 104 pixels and starts 40 pixels to the right of the
            // row's x.
            val flyingIcon = ImageView(recyclerView?.context).apply {
                layoutParams = ViewGroup.LayoutParams(128, 104)
                x = itemView.x + 40
                y = itemView.y
            }
            // The copy is added to the row's grandparent, so it is drawn outside the row. Its x
            // and y are copied from the row, which is positioned inside its parent.
            val container = itemView.parent.parent as ViewGroup
            setFileIcon(flyingIcon, type, path, apkIcon)
            container.addView(flyingIcon)
            val animatorSet = AnimatorSet().apply { duration = 1000 }
            val startY = flyingIcon.y.toInt()
            // The icon stops 200 pixels above the bottom of the list's parent. For a parent 1800
            // pixels high, y moves from startY to 1600 over 1000 ms.
            val endY = (recyclerView?.parent as View).height - 200
            val valueAnimator = ValueAnimator.ofInt(startY, endY).apply {
                addUpdateListener { flyingIcon.y = (it.animatedValue as Int).toFloat() }
            }

            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                // Android's Animator also calls onAnimationEnd after a cancel, so the temporary
                // icon is removed in both cases.
                override fun onAnimationEnd(animation: Animator) {
                    container.removeView(flyingIcon)
                }
            })
            animatorSet.playTogether(valueAnimator)
            animatorSet.start()
        }
    }

    fun bindHeader(holder: HeaderViewHolder,
                   header: DateGrouper.HeaderItem) {
        val items = header.items.filterIsInstance<FileItem>()
        // An empty section is never shown as fully checked, because all() on an empty list would
        // otherwise return true.
        val allSelected = items.isNotEmpty() && items.all { it.isSelected == true }
        DateGrouper.bindHeader(
            view = holder.itemView,
            header = header,
            allChecked = allSelected,
            isCollapsed = selectedHeaders.contains(header.id),
            onCollapse = { toggleHeaderSelection(header.id) },
            onToggle = { checked ->
                items.forEach { item ->
                    item.isSelected = checked
                    // Each file in the section is reported to the fragment one at a time, using
                    // the same calls as a single-row toggle.
                    if (checked) historyTabsFragment.addToHistory(item) else historyTabsFragment.selectHistoryItem(item)
                }
                notifyDataSetChanged()
            }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Entries of any other type are left unbound.
        when (val entry = visibleItems[position]) {
            is DateGrouper.HeaderItem -> bindHeader(holder as HeaderViewHolder, entry)
            is FileItem -> (holder as ItemViewHolder).bindItem(entry)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            HeaderViewHolder(inflater.inflate(R.layout.item_history_header, parent, false))
        } else {
            ItemViewHolder(inflater.inflate(R.layout.item_history_file, parent, false))
        }
    }

    private fun setFileIcon(
        imageView: ImageView,
        extension: String?,
        path: String?,
        apkIcon: Drawable?
    ) {
        // The lowercase ext is used only for the video and audio lists, so "MP4" still matches.
        // The apk, pdf, docx and vcf checks compare extension exactly as given, so "PDF" gets the
        // generic file icon.
        val ext = extension?.lowercase()
        when {
            extension == "apk" -> imageView.setImageDrawable(apkIcon)
            // Video and image files get their icon from the file path through loadUrl rather than
            // from a fixed drawable.
            ext in listOf("mp4", "jpg", "png", "jpeg", "wmv", "flv", "avi", "mov", "mkv") ->
                imageView.loadUrl(path)
            extension == "pdf" -> imageView.setImageDrawable(ContextCompat.getDrawable(context,com.example.resources.R.drawable.ic_pdf))
            extension == "docx" -> imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_docx))
            extension == "vcf" -> imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_vcf))
            ext in listOf("mp3", "ogg", "m4a", "wav", "aac") ->
                imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_audio))
            else -> imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_file))
        }
    }
}
