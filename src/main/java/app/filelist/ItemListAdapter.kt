/*
 * Shows ImageItem rows in a RecyclerView, grouped under DateGrouper date headers except in
 * selection mode, where the plain list is shown without headers. Setting items, changing
 * selectionMode or toggling a section rebuilds displayItems, and the view type, binding and item
 * count all read that list. A tap or long tap flips an item's selected flag, reports the change to
 * the fragment and redraws every row; selecting also flies a copy of the thumbnail across the
 * list. A header checkbox selects or clears every image in its section.
 */
package app.filelist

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
import app.category.ui.ImageListFragment
import app.media.loadUrl
import app.model.ImageItem
import shareit.sharekar.midrop.easyshare.copydata.R

class ItemListAdapter(
    val recyclerView: RecyclerView,
    val fragment: ImageListFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter rebuilds displayItems but sends no change notification itself.
     */
    var items: List<ImageItem> = ArrayList()
        set(value) {
            field = value
            refreshDisplayList()
        }
    /**
     * Mixes DateGrouper.HeaderItem headers and ImageItem rows when selectionMode is off; in selection mode it
     * is items itself, with no headers.
     */
    private var displayItems: List<Any> = listOf()
    /**
     * Ids of header sections the user has toggled. They are passed to groupByDate on every
     * rebuild, so the expansion state outlives a new items list.
     */
    private val expandedKeys = mutableSetOf<String>()

    var selectionMode = false
        set(value) {
            // Rebuilds only on a real change, so setting the same mode twice leaves displayItems
            // untouched.
            if (field != value) {
                field = value
                refreshDisplayList()
            }
        }

    private fun refreshDisplayList() {
        displayItems = if (selectionMode) {
            items
        } else {
            val ctx = recyclerView.context
            // Groups by each file's last-modified time read from its path, the same value shown in
            // the row subtitle.
            DateGrouper.groupByDate(ctx, items, expandedKeys) { DateGrouper.getFileLastModified(it.path) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 0 means header and 1 means image row; onCreateViewHolder uses the same two values to
        // choose the layout.
        return if (displayItems[position] is DateGrouper.HeaderItem) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_date_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_image, parent, false)
            ImageViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = displayItems[position]) {
            is DateGrouper.HeaderItem -> bindHeader(holder, item)
            is ImageItem -> {
                val vh = holder as ImageViewHolder
                vh.bindItem(item, vh)
            }
        }
    }

    private fun bindHeader(holder: RecyclerView.ViewHolder, section: DateGrouper.HeaderItem) {
        val sectionItems = section.items.filterIsInstance<ImageItem>()
        // The isNotEmpty check stops an empty section from showing as checked, since all() is true
        // on an empty list.
        val allChecked = sectionItems.isNotEmpty() && sectionItems.all { it.selected == true }
        DateGrouper.bindHeader(
            holder.itemView, section, allChecked, expandedKeys.contains(section.id),
            { toggleExpanded(section.id) },
            { newState ->
                sectionItems.forEach { s ->
                    s.selected = newState
                    if (newState) fragment.selectImage(s) else fragment.deselectImage(s)
                }
                // Redraws the whole list because the change touches every row in the section as
                // well as the header's own checkbox.
                notifyDataSetChanged()
            }
        )
    }

    private fun toggleExpanded(key: String) {
        // add returns false when the key is already present, so this single line flips the key in
        // or out of the set.
        if (!expandedKeys.add(key)) expandedKeys.remove(key)
        refreshDisplayList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = displayItems.size

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(imageItem: ImageItem, holder: ImageViewHolder) {
            val image = itemView.findViewById<ImageView>(R.id.imageThumbnail)
            val titleView = itemView.findViewById<TextView>(R.id.imageTitle)
            val subtitleView = itemView.findViewById<TextView>(R.id.imageSubtitle)
            val radioButton = itemView.findViewById<RadioButton>(R.id.imageRadio)
            itemView.findViewById<ImageView>(R.id.imageExtraIcon)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.imageExtraText)?.visibility = View.GONE
            val badge = itemView.findViewById<ImageView>(R.id.imageBadge)

            val path = imageItem.path
            // Passes whether any item in the whole list is selected, not only this one, to
            // FileItemStyler.bindRow.
            val anySelected = items.any { it.selected == true }
            FileItemStyler.bindRow(itemView, badge, radioButton, path, anySelected)

            // Shared by tap and long tap so both toggle the same way. Only selecting starts the
            // thumbnail animation; deselecting does not.
            val rowClick = {
                if (imageItem.selected!!) {
                    imageItem.selected = false
                    radioButton.isChecked = false
                    fragment.deselectImage(imageItem)
                } else {
                    imageItem.selected = true
                    radioButton.isChecked = true
                    fragment.selectImage(imageItem)
                    animateCopyToList(itemView, imageItem.path)
                }
                notifyDataSetChanged()
            }
            itemView.setOnClickListener { rowClick() }
            // Returning true consumes the long press.
            itemView.setOnLongClickListener { rowClick(); true }

            radioButton.isChecked = imageItem.selected!!
            titleView.text = imageItem.title
            subtitleView.text = DateGrouper.formatSubtitle(
                itemView.context,
                imageItem.size,
                DateGrouper.getFileLastModified(imageItem.path)
            )

            image.loadUrl(imageItem.path)
        }

        // Moves a temporary copy of the thumbnail from the row towards the bottom-left of the list.
        fun animateCopyToList(itemView: View, path: String) {
            val start = IntArray(2)
            val end = IntArray(2)
            val imageView = ImageView(recyclerView.context).apply {
                // The copy's size is given in raw pixels, not dp.
                layoutParams = ViewGroup.LayoutParams(128, 104)
                x = itemView.getX()
                y = itemView.getY()
            }
            // The copy is added to the row parent's parent, which the cast requires to be a
            // ViewGroup. Its x and y come from the row, so they are relative to the row's parent.
            val parentView = (itemView.getParent().parent as ViewGroup)
            imageView.loadUrl(path)

            parentView.addView(imageView)

            val animatorSet = AnimatorSet()
            imageView.getY()
            animatorSet.setDuration(1000L)
            end[0] = imageView.getY().toInt()
            // The vertical path runs from the copy's y to 200 pixels above the bottom of the
            // RecyclerView's parent. For example, a parent 1800 pixels tall gives an end y of
            // 1600.
            end[1] = (recyclerView.getParent() as View).getHeight() - 200
            val yAnimator = ValueAnimator.ofInt(*end)
            yAnimator.addUpdateListener(fun(animation: ValueAnimator) {
                imageView.setY((yAnimator.getAnimatedValue() as Int).toFloat())
            })
            start[0] = imageView.x.toInt()
            start[1] = 20
            // The horizontal path runs from the row's x to a fixed x of 20.
            val xAnimator = ValueAnimator.ofInt(*start)
            xAnimator.addUpdateListener(fun(animation: ValueAnimator) {
                imageView.setX((xAnimator.getAnimatedValue() as Int).toFloat())
            })
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Removes the temporary thumbnail once the one-second animation finishes, so
                    // copies do not pile up in the parent.
                    parentView.removeView(imageView)
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            // Both animators share the set's duration and run at once, so the copy moves on a
            // diagonal.
            animatorSet.playTogether(yAnimator, xAnimator)
            animatorSet.start()
        }
    }
}
