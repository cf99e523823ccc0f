/*
 * Shows document files in a RecyclerView, either grouped under date headers or, when the zip flag
 * is on, as one flat list. Both filesList and the flag feed refreshDisplayItems, which rebuilds
 * displayItems; getItemViewType and onBindViewHolder then read it. Header rows and file rows both
 * change the AppItem isSelected flags and report each change to DocxListFragment through
 * selectDocx or deselectDocx. Selecting a single file also plays a short drop animation of a copy
 * of its icon.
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
import app.category.ui.DocxListFragment
import app.model.AppItem
import com.example.resources.RoundCornerImageView
import shareit.sharekar.midrop.easyshare.copydata.R

class DocsFileAdapter(var recyclerView: RecyclerView?, val context: Context, val docsTabsFragment: DocxListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Setting this only rebuilds displayItems and does not call notifyDataSetChanged, so the
     * caller has to notify the adapter afterwards.
     */
    var filesList: List<AppItem> = ArrayList()
        set(value) {
            field = value
            refreshDisplayItems()
        }
    private var zip = false

    private var currentSelectHeaderItem: Int? = 0

    /**
     * This mixes `DateGrouper.HeaderItem` headers with `AppItem` rows, except in selection mode,
     * where it is the plain file list with no headers.
     */
    private var displayItems: List<Any> = emptyList()
    /**
     * Holds the ids of header groups toggled by toggleHeaderExpanded. It is passed to DateGrouper
     * as the expanded state and is not changed by file selection.
     */
    private val selectedPaths = mutableSetOf<String>()

    /**
     * Returns early when the flag is unchanged, which skips a needless rebuild. Like the filesList
     * setter, it does not notify the adapter.
     */
    fun setSelectionMode(flag: Boolean) {
        if (zip == flag) return
        zip = flag
        refreshDisplayItems()
    }

    private fun refreshDisplayItems() {
        displayItems = if (zip) {
            filesList
        } else {
            // Each file is placed in a group by the last-modified time of its path, and
            // selectedPaths tells DateGrouper which groups are toggled.
            DateGrouper.groupByDate(context, filesList, selectedPaths) { DateGrouper.getFileLastModified(it.path) }
        }
    }

    private fun toggleHeaderExpanded(groupId: String) {
        // add returns false when the id is already present, so the id is removed instead. For
        // example, a first call on group "g" adds it and a second call removes it.
        if (!selectedPaths.add(groupId)) {
            selectedPaths.remove(groupId)
        }
        refreshDisplayItems()
        // A full refresh is needed because expanding or collapsing a group changes how many rows
        // follow its header.
        notifyDataSetChanged()
    }

    fun bindHeader(holder: RecyclerView.ViewHolder, section: DateGrouper.HeaderItem) {

        val fileItems = section.items.filterIsInstance<AppItem>()

        // The isNotEmpty check matters because all() is true on an empty list, so without it an
        // empty section would show as fully selected.
        val allSelected = fileItems.isNotEmpty() && fileItems.all { it.isSelected }
        DateGrouper.bindHeader(
            holder.itemView,
            section,
            allSelected,
            selectedPaths.contains(section.id),
            { toggleHeaderExpanded(section.id) },
            { select ->
                fileItems.forEach { file ->
                    file.isSelected = select
                    if (select) {
                        docsTabsFragment.selectDocx(file)
                    } else {
                        docsTabsFragment.deselectDocx(file)
                    }
                }
                notifyDataSetChanged()
            },
        )
    }

    override fun getItemCount(): Int = displayItems.size

    /**
     * Any element that is not a HeaderItem is given the file view type, which makes
     * onCreateViewHolder build a FileViewHolder for it.
     */
    override fun getItemViewType(position: Int): Int =
        if (displayItems[position] is DateGrouper.HeaderItem) VIEW_TYPE_HEADER else VIEW_TYPE_FILE

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = displayItems[position]) {
            is DateGrouper.HeaderItem -> bindHeader(holder, item)
            is AppItem -> (holder as FileViewHolder).bindFile(item, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER) {
            val view = inflater.inflate(R.layout.layout_date_group_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.row_file_item, parent, false)
            FileViewHolder(view)
        }
    }

    inner class FileViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bindFile(fileDataClass: AppItem, holder : FileViewHolder){
            val fileName = itemView.findViewById<TextView>(R.id.file_name)

            val fileSize = itemView.findViewById<TextView>(R.id.file_size)
            val fileIcon = itemView.findViewById<RoundCornerImageView>(R.id.file_icon)
            val selectFile = itemView.findViewById<ImageView>(R.id.selected_mark)
            val checkBox = itemView.findViewById<RadioButton>(R.id.check_box)
            val actionIcon = itemView.findViewById<ImageView>(R.id.file_menu)

              // Click and long click share this toggle, and only the select branch starts the
              // animation. notifyDataSetChanged rebinds all rows because each row's look depends
              // on whether any file is selected.
              val isSelected: () -> Unit = {
                if (fileDataClass.isSelected){
                    fileDataClass.isSelected = false
                    checkBox.isChecked = false
                    docsTabsFragment.deselectDocx(fileDataClass)
                }else{
                    fileDataClass.isSelected = true
                    checkBox.isChecked = true
                    docsTabsFragment.selectDocx(fileDataClass)
                    animateFileCopy(itemView,adapterPosition,fileIcon)
                }
                notifyDataSetChanged()
            }
            itemView.setOnClickListener { isSelected() }
            itemView.setOnLongClickListener {
                isSelected()
                true
            }

            FileItemStyler.bindRow(
                itemView,
                actionIcon,
                checkBox,
                fileDataClass.path,
                filesList.any { it.isSelected },
            )

            checkBox.isChecked = fileDataClass.isSelected
            fileSize.text = DateGrouper.formatSubtitle(context, fileDataClass.size, DateGrouper.getFileLastModified(fileDataClass.path))
            if (fileDataClass.isSelected) {
                selectFile.visibility = View.VISIBLE
            } else {
                selectFile.visibility = View.GONE
            }
            fileName.text = fileDataClass.name

            fileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_document))
        }


        // Drops a temporary copy of the file icon from the row towards the bottom of the list.
        fun animateFileCopy(
            view: View,
            adapterPosition: Int,
            fileIcon: RoundCornerImageView,
        ) {
            val startX = view.x
            val startY = view.y

            val copyImage = ImageView(context).apply {
                // The size is in pixels, 128 wide and 100 high, and the copy starts at the row's x
                // and y.
                layoutParams = ViewGroup.LayoutParams(128, 100)
                x = startX
                y = startY
            }

            // The copy is added two levels above the row, so it draws outside the list's clipping
            // while it moves.
            val parentLayout = view.parent.parent as ViewGroup
            copyImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_document))
            parentLayout.addView(copyImage)

            val animatorSet = AnimatorSet().apply {
                duration = 1000
            }

            val startYInt = copyImage.y.toInt()
            // The drop ends 200 pixels above the bottom of the RecyclerView's parent. For example,
            // if that parent is 1800 pixels high, the copy slides from the row's y to 1600 over
            // 1000 ms.
            val endYInt = (recyclerView?.parent as View).height - 200

            val yAnimator = ValueAnimator.ofInt(startYInt, endYInt).apply {
                addUpdateListener { animator ->
                    copyImage.y = (animator.animatedValue as Int).toFloat()
                }
            }

            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    // Removes the copy when the animation ends, so a finished drop leaves no extra
                    // view behind.
                    parentLayout.removeView(copyImage)
                }

                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })

            animatorSet.playTogether(yAnimator)
            animatorSet.start()
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * These are the two values returned by getItemViewType and checked in onCreateViewHolder.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_FILE = 1
    }
}
