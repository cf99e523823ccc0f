/*
 * Feeds a RecyclerView either the raw song list or the list that DateGrouper.groupByDate builds,
 * with header entries mixed among songs. Setting sourceSongs or showFlatList rebuilds displayItems
 * without notifying the view; toggleSelectedKey rebuilds and also calls notifyDataSetChanged. Each
 * AudioItem keeps its own selected flag, and every header or row toggle mirrors it to the fragment
 * through selectAudio or deselectAudio. Selecting a row with a uri also flies a copy of its
 * thumbnail down the screen.
 */
package app.filelist

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.category.ui.AudioListFragment
import app.media.loadImage
import app.model.AudioItem
import com.example.resources.RoundCornerImageView
import shareit.sharekar.midrop.easyshare.copydata.R

class SongListAdapter(
    rv_audio_list: RecyclerView,
    val audioTabsFragment: AudioListFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // When true the songs are shown as a flat list instead of grouped by date
    var showFlatList = false
        set(value) {
            // Returns early when the value is unchanged, so assigning the same mode does not
            // rebuild the list.
            if (field == value) return
            field = value
            updateDisplayList()
        }

    val recyclerView: RecyclerView = rv_audio_list

    var sourceSongs: List<AudioItem> = mutableListOf<AudioItem>()
        set(value) {
            field = value
            updateDisplayList()
        }
    /**
     * Holds HeaderItem and AudioItem entries together, and the view type is chosen per entry.
     */
    private var displayItems: List<Any> = emptyList()
    /**
     * Holds the ids of header sections. A header whose id is in this set is bound with isCollapsed
     * true, and the set is also passed to groupByDate.
     */
    private val selectedKeys = mutableSetOf<String>()


    private fun songId(item: AudioItem): Long {
        return DateGrouper.getFileLastModified(item.path)
    }

    fun bindHeader(holder: RecyclerView.ViewHolder, section: DateGrouper.HeaderItem) {
        // Only AudioItem entries count. An empty section gets allChecked false, so its header is
        // never shown as checked.
        val songs = section.items.filterIsInstance<app.model.AudioItem>()

        DateGrouper.bindHeader(
            holder.itemView,
            section,
            allChecked = songs.isNotEmpty() && songs.all { it.selected == true },
            isCollapsed = selectedKeys.contains(section.id),
            onCollapse = {
                toggleSelectedKey(section.id)
            },
            onToggle = { checked ->
                songs.forEach {
                    // Sets the flag on the shared AudioItem directly, so the rows show the new
                    // state after the refresh below.
                    it.selected = checked
                    // A checked song is selected and an unchecked one deselected, matching the row
                    // toggle.
                    if (checked) audioTabsFragment.selectAudio(it) else audioTabsFragment.deselectAudio(it)
                }
                notifyDataSetChanged()
            }
        )
    }

    override fun getItemCount(): Int = displayItems.size

    /**
     * Headers get type 0 and everything else gets type 1. onCreateViewHolder relies on the same
     * numbers.
     */
    override fun getItemViewType(i: Int): Int {
        return when (displayItems[i]) {
            is DateGrouper.HeaderItem -> 0
            else -> 1
        }
    }

    fun updateDisplayList() {
        displayItems = if (showFlatList) {
            sourceSongs
        } else {
            DateGrouper.groupByDate(recyclerView.context, sourceSongs, selectedKeys) { songId(it) }
        }
    }

    fun toggleSelectedKey(key: String) {
        // Adds the id if it is missing and removes it if it is present. Calling this twice with
        // the same id restores the set.
        if (selectedKeys.contains(key)) selectedKeys.remove(key) else selectedKeys.add(key)
        updateDisplayList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item = displayItems[i]
        // Entries that are neither a header nor an AudioItem are left unbound.
        when (item) {
            is DateGrouper.HeaderItem -> bindHeader(holder, item)
            is AudioItem -> (holder as SongViewHolder).bindSong(item, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than 0 gets a song row.
        return if (i == 0) {
            HeaderViewHolder(inflater.inflate(R.layout.v, parent, false))
        } else {
            SongViewHolder(inflater.inflate(R.layout.K, parent, false))
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSong(songsDataClass: AudioItem, holder: SongViewHolder) {
            val textTitle = itemView.findViewById<TextView>(R.id.H1)
            val thumbnail = itemView.findViewById<RoundCornerImageView>(R.id.n3)
            val subtitle = itemView.findViewById<TextView>(R.id.H2)
            val checkBox = itemView.findViewById<RadioButton>(R.id.Y1)

            val optionMenu = itemView.findViewById<ImageView>(R.id.h2)

            FileItemStyler.bindRow(
                itemView,
                optionMenu,
                checkBox,
                path = songsDataClass.path,
                selectionMode = sourceSongs.any { it.selected == true }
            )

            // Flips the flag, the radio button and the fragment selection together. The !! throws
            // if selected is null. The animation runs only when a song is being selected and its
            // uri is not null.
            val toggle = {
                if (songsDataClass.selected!!) {
                    songsDataClass.selected = false
                    checkBox.isChecked = false
                    audioTabsFragment.deselectAudio(songsDataClass)
                } else {
                    songsDataClass.selected = true
                    checkBox.isChecked = true
                    audioTabsFragment.selectAudio(songsDataClass)
                    songsDataClass.uri?.let { animateCopyToHeader(itemView, it, thumbnail) }
                }
                notifyDataSetChanged()
            }
            itemView.setOnClickListener { toggle() }
            // A long press does the same as a click and returns true, so the press is consumed.
            itemView.setOnLongClickListener {
                toggle()
                true
            }

            // Resets the check state on every bind because row views are recycled.
            checkBox.isChecked = songsDataClass.selected!!
            textTitle.text = songsDataClass.title
            subtitle.text = DateGrouper.formatSubtitle(
                itemView.context,
                songsDataClass.size,
                DateGrouper.getFileLastModified(songsDataClass.path)
            )
            songsDataClass.uri?.let { thumbnail.loadImage(it) }
        }

        /**
         * Adds a 96x96 image 40 px right of the row and level with its top. The image is attached
         * to the row's grandparent and removed when the animation ends.
         */
        fun animateCopyToHeader(viewRoot: View, uri: Uri, thumbnail: RoundCornerImageView) {
            val locationSongThumbnail = IntArray(2)
            val copyView = ImageView(recyclerView.context)
            copyView.layoutParams = ViewGroup.LayoutParams(96, 96)
            copyView.x = viewRoot.x + 40
            copyView.y = viewRoot.y
            val rootLayout = viewRoot.parent.parent as ViewGroup
            copyView.loadImage(uri)
            rootLayout.addView(copyView)
            val animatorSet = AnimatorSet()
            animatorSet.duration = 1000
            // Index 0 is the start and index 1 the end for ofInt. For example, a row at y 300 with
            // a parent height of 1800 animates from 300 to 1600 over 1000 ms.
            locationSongThumbnail[0] = copyView.y.toInt()
            val screenHeight = (recyclerView.parent as View).height
            locationSongThumbnail[1] = screenHeight - 200
            val yAnim = ValueAnimator.ofInt(*locationSongThumbnail)
            yAnim.addUpdateListener { copyView.y = (yAnim.animatedValue as Int).toFloat() }

            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    rootLayout.removeView(copyView)
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            animatorSet.playTogether(yAnim)
            animatorSet.start()
        }
    }
}
