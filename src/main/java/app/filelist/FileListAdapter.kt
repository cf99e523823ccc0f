/*
 * Adapter for a RecyclerView of AppItem files. It shows a flat list in multi-select mode and
 * otherwise groups files by modification date under DateGrouper header rows that can be expanded
 * or collapsed. The source list `files` is kept apart from the displayed `items`, and refreshItems
 * rebuilds `items` whenever the files, the mode or an expanded header changes. Selection lives in
 * each AppItem's isSelected flag and is passed on to the PdfFilesFragment through selectPdf and
 * deselectPdf. Selecting a row also plays a short animation that drops a copy of the file icon
 * down the screen.
 */
package app.filelist

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.category.ui.PdfFilesFragment
import app.model.AppItem
import com.example.resources.R.drawable
import com.example.resources.RoundCornerImageView
import shareit.sharekar.midrop.easyshare.copydata.R

class FileListAdapter(

    val recyclerView: RecyclerView?,
    val context: Context,
    val pdfTabsFragment: PdfFilesFragment

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, refreshItems shows `files` as they are, so no header rows appear.
     */
    private var multiSelect = false

    /**
     * The source list that every selection check reads, such as the any-selected test in bindFile;
     * `items` is derived from it.
     */
    private var files: List<AppItem> = ArrayList()

    fun getFiles(): List<AppItem> = files

    private var selectedPosition: Int? = 0

    /**
     * Holds DateGrouper.HeaderItem and AppItem entries and is rebuilt only by refreshItems;
     * getItemCount and every bind read this list, not `files`.
     */
    private var items: List<Any> = emptyList()

    /**
     * Holds the ids of expanded header sections. It lives outside `items`, so regrouping keeps
     * each header's expanded or collapsed state.
     */
    private val expandedHeaders: MutableSet<String> = mutableSetOf()

    /**
     * Every entry in items is either a DateGrouper.HeaderItem or an AppItem, so anything that is not
     * a Section is drawn as a file row.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is DateGrouper.HeaderItem) HEADER else FILE

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) {
            HeaderViewHolder(inflater.inflate(R.layout.layoutLowerV, parent, false))
        } else {
            FileViewHolder(inflater.inflate(R.layout.layoutLowerT, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Entries that are neither HeaderItem nor AppItem leave the holder unbound.
        when (val item = items[position]) {
            is DateGrouper.HeaderItem -> bindHeader(holder, item)
            is AppItem -> (holder as FileViewHolder).bindFile(item, holder)
        }
    }

    fun setMultiSelect(value: Boolean) {
        // Returns early when the mode is unchanged, which avoids regrouping the same files.
        if (multiSelect == value) return
        multiSelect = value
        refreshItems()
    }

    fun setFiles(value: List<AppItem>) {
        files = value
        refreshItems()
    }

    // Multi-select shows the plain file list; otherwise files are grouped under collapsible date headers.
    private fun refreshItems() {
        items = if (multiSelect) {
            files
        } else {
            DateGrouper.groupByDate(context, files, expandedHeaders) { getModifiedTime(it) }
        }
    }

    private fun getModifiedTime(item: AppItem): Long = DateGrouper.getFileLastModified(item.path)

    private fun bindHeader(holder: RecyclerView.ViewHolder, section: DateGrouper.HeaderItem) {
        // Keeps only the AppItem entries of the section, which the checkbox state and the bulk
        // check both use.
        val sectionFiles = section.items.filterIsInstance<AppItem>()
        // The isNotEmpty guard matters because all {} is true on an empty list. Without it, a
        // header with zero files would show as checked.
        val allChecked = sectionFiles.isNotEmpty() && sectionFiles.all { it.isSelected }
        DateGrouper.bindHeader(
            holder.itemView,
            section,
            allChecked,
            expandedHeaders.contains(section.id),
            { onHeaderClick(section) },
            { checked -> onFilesChecked(sectionFiles, checked) },
        )
    }

    private fun onHeaderClick(section: DateGrouper.HeaderItem) = toggleHeader(section.id)

    private fun onFilesChecked(sectionFiles: List<AppItem>, checked: Boolean) {
        // Checking a header selects each file through selectPdf, and unchecking deselects through
        // deselectPdf, as a row tap does.
        sectionFiles.forEach {
            it.isSelected = checked
            if (checked) {
                pdfTabsFragment.selectPdf(it)
            } else {
                pdfTabsFragment.deselectPdf(it)
            }
        }
        // Redraws every row and header, so the header checkboxes and row ticks match the new
        // flags.
        notifyDataSetChanged()
    }

    private fun toggleHeader(id: String) {
        // add returns false when the id is already present, so the same call both expands and
        // collapses. For example, an expanded id is removed and its section collapses.
        if (!expandedHeaders.add(id)) expandedHeaders.remove(id)
        // Runs before the notify, so the adapter reports the new item count when the RecyclerView
        // asks for it.
        refreshItems()
        notifyDataSetChanged()
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindFile(
            fileDataClass: AppItem,
            holder: FileViewHolder
        ) {
            val name = itemView.findViewById<View>(R.id.idUpperH1) as TextView
            val subtitle = itemView.findViewById<View>(R.id.idLowerQ0) as TextView
            val image = itemView.findViewById<View>(R.id.idUpperX0) as RoundCornerImageView
            val tick = itemView.findViewById<View>(R.id.idLowerU2) as ImageView
            val radioButton = itemView.findViewById<View>(R.id.idLowerI0) as RadioButton
            val check = itemView.findViewById<View>(R.id.idLowerH2) as ImageView

            // Flips the model flag, the radio button and the fragment's selection together. The
            // drop animation plays only when a file is selected.
            val toggle = {
                if (fileDataClass.isSelected) {
                    fileDataClass.isSelected = false
                    radioButton.isChecked = false
                    pdfTabsFragment.deselectPdf(fileDataClass)
                } else {
                    fileDataClass.isSelected = true
                    radioButton.isChecked = true
                    pdfTabsFragment.selectPdf(fileDataClass)
                    animateCopy(itemView, image)
                }
                notifyDataSetChanged()
            }

            itemView.setOnClickListener { toggle() }
            // A long press toggles the row like a tap and returns true to consume the event, so a
            // click does not follow.
            itemView.setOnLongClickListener {
                toggle()
                true
            }

            FileItemStyler.bindRow(
                itemView,
                check,
                radioButton,
                fileDataClass.path,
                files.any { it.isSelected }
            )

            // Holders are reused, so the radio and tick state is always set again from the model
            // on each bind.
            radioButton.isChecked = fileDataClass.isSelected
            subtitle.text = DateGrouper.formatSubtitle(
                context,
                fileDataClass.size,
                DateGrouper.getFileLastModified(fileDataClass.path)
            )
            if (fileDataClass.isSelected) {
                tick.visibility = View.VISIBLE
            } else {
                tick.visibility = View.GONE
            }
            name.text = fileDataClass.name
            image.setImageDrawable(ContextCompat.getDrawable(context, drawable.drawableUpperE))
        }

        // Moves a copy of the file icon down toward the bottom of the list, then removes it.
        fun animateCopy(view: View, image: RoundCornerImageView) {
            val copyImage = ImageView(recyclerView?.context)
            copyImage.layoutParams = ViewGroup.LayoutParams(128, 104)
            // The row's x and y are relative to the RecyclerView, while the copy is added to the
            // RecyclerView's parent.
            copyImage.x = view.x
            copyImage.y = view.y
            // itemView's parent is the RecyclerView, so this is the view that holds the list.
            val parentView: ViewGroup = view.parent.parent as ViewGroup
            copyImage.setImageDrawable(ContextCompat.getDrawable(context, drawable.drawableUpperE))
            parentView.addView(copyImage)

            val animatorSet = AnimatorSet()
            // The duration is set on the AnimatorSet, which applies it to the y animator it plays.
            animatorSet.duration = 1000
            // Animates from the row's top to 200 pixels above the bottom of the RecyclerView's
            // parent. For example, a row at y=300 in a parent 1800 pixels tall moves from 300 to
            // 1600.
            val valueAnimatorPosY: ValueAnimator = ValueAnimator.ofInt(
                copyImage.y.toInt(), (recyclerView?.parent as View).height - 200
            )

            valueAnimatorPosY.addUpdateListener {
                val value: Int = valueAnimatorPosY.animatedValue as Int
                copyImage.y = value.toFloat()

            }

            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Removes the temporary copy once the animation ends, so icons do not pile up
                    // in the parent layout.
                    parentView.removeView(copyImage)
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })

            animatorSet.playTogether(valueAnimatorPosY)
            animatorSet.start()
        }
    }

    companion object {
        /**
         * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
         */
        private const val HEADER = 0
        private const val FILE = 1
    }

}
