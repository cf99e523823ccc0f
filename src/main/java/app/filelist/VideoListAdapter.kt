/*
 * Drives a RecyclerView of AudioItem rows, which can be interleaved with date headers from
 * DateGrouper. Setting items or isGrouped rebuilds displayItems, a mixed list of HeaderItem and
 * AudioItem that getItemViewType and onBindViewHolder read by position. Selection lives in each
 * AudioItem's selected flag and is passed to the VideoFragment through selectVideo and
 * deselectVideo. A row click or a header's tick can change it. Collapsed sections are tracked by
 * key, and each selection or collapse change redraws the whole list.
 */
package app.filelist

import app.model.AudioItem
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.category.ui.VideoFragment
import app.media.loadUrl
import com.example.resources.RoundCornerImageView
import shareit.sharekar.midrop.easyshare.copydata.R

/**
 * recyclerView supplies the Context for grouping and hosts the add-to-list animation;
 * videoTabsFragment receives every selection change.
 */
class VideoListAdapter(var recyclerView: RecyclerView, var videoTabsFragment: VideoFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_SECTION = 0
    private val TYPE_SONG = 1

    /**
     * The list given to items is stored by reference, so selection flags set here are seen by any
     * other holder of that list.
     */
    private var sourceItems: MutableList<AudioItem> = ArrayList()
    private var displayItems: List<Any> = emptyList()
    /**
     * These are day-start keys of collapsed sections; they are kept when items is replaced, so a
     * day stays collapsed after the list is reloaded.
     */
    private val collapsedKeys: MutableSet<String> = LinkedHashSet<String>()

    // When true, the items are shown as they are, without date headers.
    var isGrouped: Boolean = false
        set(value) {
            // Assigning the current value returns early, so there is no rebuild.
            if (field == value) return
            field = value
            rebuildDisplayList()
        }

    var items: MutableList<AudioItem>
        get() = sourceItems
        set(value) {
            sourceItems = value
            // The setters only recompute displayItems; the adapter is not notified here, so
            // redrawing is left to the caller.
            rebuildDisplayList()
        }

    private fun rebuildDisplayList() {
        displayItems = if (isGrouped) {
            sourceItems
        } else {
            // Rows are grouped by each file's cached last-modified time, so a row lands under the
            // day its file last changed.
            DateGrouper.groupByDate(recyclerView.context, sourceItems, collapsedKeys) { timestampOf(it) }
        }
    }

    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun bindSection(holder: RecyclerView.ViewHolder, header: DateGrouper.HeaderItem) {
        /**
         * header.items is typed List<Any>, so the members are narrowed back to AudioItem before
         * their flags are read or set.
         */
        val members = header.items.filterIsInstance<AudioItem>()

        /**
         * An empty section counts as not all checked, so its tick offers select-all.
         */
        val allChecked = members.isNotEmpty() && members.all { it.selected == true }
        DateGrouper.bindHeader(
            view = holder.itemView,
            header = header,
            allChecked = allChecked,
            isCollapsed = header.id in collapsedKeys,
            onCollapse = { toggleSection(header.id) },
            onToggle = { selectAll ->
                for (song in members) {
                    // This covers every member, including rows hidden by a collapsed section.
                    // Each member is selected or deselected, the same as a single row click.
                    song.selected = selectAll
                    if (selectAll) videoTabsFragment.selectVideo(song) else videoTabsFragment.deselectVideo(song)
                }
                notifyDataSetChanged()
            }
        )
    }

    private fun toggleSection(key: String) {
        // add returns false when the key is already present, so this one call flips a section
        // between collapsed and expanded.
        if (!collapsedKeys.add(key)) collapsedKeys.remove(key)
        rebuildDisplayList()
        // Collapsing changes the row count by the section's size, so the whole list is redrawn
        // instead of single rows.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = displayItems.size

    /**
     * Any entry that is not a header is treated as a song row.
     */
    override fun getItemViewType(position: Int): Int =
        if (displayItems.get(position) is DateGrouper.HeaderItem) TYPE_SECTION else TYPE_SONG

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = displayItems.get(position)
        // The SongViewHolder cast relies on getItemViewType having chosen the song layout for
        // every position that is not a header.
        when (item) {
            is DateGrouper.HeaderItem -> bindSection(holder, item)
            is AudioItem -> (holder as SongViewHolder).bindSong(item, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_SECTION) {
            val layoutLowerV: View = inflater.inflate(R.layout.layoutLowerV, parent, false)
            SectionViewHolder(layoutLowerV)
        } else {
            val layoutLowerS: View = inflater.inflate(R.layout.layoutLowerS, parent, false)
            SongViewHolder(layoutLowerS)
        }
    }

    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSong(songsDataClass: AudioItem, holder: SongViewHolder) {
            val songTitle = itemView.findViewById<View>(R.id.idUpperH1) as TextView
            val thumbnail = itemView.findViewById<View>(R.id.idLowerN3) as RoundCornerImageView
            // These two views are looked up as nullable, so the row layout may leave them out.
            val itemImage = itemView.findViewById<ImageView?>(R.id.idUpperV0)
            val duration = itemView.findViewById<TextView?>(R.id.idLowerJ0)
            itemImage?.setVisibility(View.VISIBLE)
            duration?.setVisibility(View.GONE)


            val size = itemView.findViewById<View>(R.id.idUpperH2) as TextView
            val checkBox = itemView.findViewById<View>(R.id.idUpperY1) as RadioButton

            val path = songsDataClass.path
            val bigArrow = itemView.findViewById<ImageView?>(R.id.idLowerH2)
            // selectionMode is true as soon as any item in the whole source list is selected, so
            // one row's change can alter how every row is drawn.
            FileItemStyler.bindRow(
                row = itemView, selectButton = bigArrow, selectedBadge = checkBox,
                path = path, selectionMode = items.any { it.selected == true }
            )

            // Click and long click both toggle the row; the long click listener returns true to
            // consume the event.
            val toggle = { onItemClick(songsDataClass, checkBox, thumbnail) }
            itemView.setOnClickListener { toggle() }
            itemView.setOnLongClickListener { toggle(); true }

            checkBox.setChecked(songsDataClass.selected!!)
            songTitle.text = songsDataClass.title
            // The time comes from the same cache used for grouping, so the time shown matches the
            // day header the row sits under.
            size.text = run {
                DateGrouper.formatSubtitle(
                    itemView.context,
                    songsDataClass.size,
                    DateGrouper.getFileLastModified(path)
                )
            }
            thumbnail.loadUrl(path)
        }

        private fun onItemClick(
            songsDataClass: AudioItem,
            checkBox: RadioButton,
            thumbnail: RoundCornerImageView
        ) {
            // Deselecting plays no animation; only a new selection sends a thumbnail copy down the
            // list.
            if (songsDataClass.selected!!) {
                songsDataClass.selected = false
                checkBox.setChecked(false)
                videoTabsFragment.deselectVideo(songsDataClass)
            } else {
                songsDataClass.selected = true
                checkBox.setChecked(true)
                videoTabsFragment.selectVideo(songsDataClass)
                animateAddToList(itemView, songsDataClass.path, thumbnail)
            }
            // A full redraw is needed because one change can flip selectionMode for every row and
            // the all-checked tick of the row's header.
            notifyDataSetChanged()
        }

        /**
         * Adds a 240 by 160 pixel copy of the thumbnail to the RecyclerView's parent at the row's
         * position, 40 pixels to the right. It slides the copy's y downward over one second and
         * then removes the copy.
         */
        private fun animateAddToList(view: View, path: String?, songThumbnail: RoundCornerImageView?) {
            val copyImage = ImageView(recyclerView.context)
            val layoutParams = ViewGroup.LayoutParams(240, 160)
            copyImage.setLayoutParams(layoutParams)
            copyImage.x = view.getX() + 40
            copyImage.y = view.getY()
            val parent = view.parent.parent as ViewGroup
            copyImage.loadUrl(path)
            parent.addView(copyImage)
            val animatorSet = AnimatorSet()
            animatorSet.setDuration(1000)
            val y = copyImage.y.toInt()
            val listParent = recyclerView.getParent() as View
            // The target y is 200 pixels above the bottom of the list's parent: a parent 1200
            // pixels tall gives 1000.
            val dimen = listParent.height - 200
            val valueAnimator = ValueAnimator.ofInt(y, dimen)
            valueAnimator.addUpdateListener { animation: ValueAnimator? ->
                copyImage.setY(((valueAnimator.getAnimatedValue()) as Int).toFloat())
            }
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // AnimatorSet also calls onAnimationEnd after a cancel, so the copy is removed
                    // in that case too.
                    parent.removeView(copyImage)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animatorSet.playTogether(valueAnimator)
            animatorSet.start()
        }
    }

    companion object {
        /**
         * A null or empty path gives 0, which startOfDay maps to the local midnight at or before
         * the epoch, so all such items share one oldest section.
         */
        private fun timestampOf(item: AudioItem): Long {
            return DateGrouper.getFileLastModified(item.path)
        }
    }
}
