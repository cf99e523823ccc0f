/*
 * Shows media items gathered into folders, one card per parent directory name, each with up to
 * three thumbnails, a type-aware count and a check badge. setItems builds FolderGroup objects and
 * rebuildDisplayList sorts them by sortMode. When grouped is false, it passes them to
 * DateGrouper.groupByDate, which adds date headers. Tapping a card or a header changes isChecked
 * on every item under it, reports each change to the fragment, and redraws the whole list.
 * setItems, setSortMode and setGrouped only rebuild displayList; none of them calls
 * notifyDataSetChanged itself.
 */
package app.filelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.category.ui.CategoryFragment
import app.media.loadUrl
import java.io.File
import shareit.sharekar.midrop.easyshare.copydata.R

class MediaFolderAdapter(
    private val recyclerView: RecyclerView,
    private val fragment: CategoryFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * timestampOf is passed as a function reference to DateGrouper.groupByDate. hasPath drops
     * items with an empty path before grouping.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1

        private fun timestampOf(f: FolderGroup) = f.timestamp
        private fun hasPath(item: FolderMediaItem) = item.path.isNotEmpty()
    }

    /**
     * Holds no views of its own; DateGrouper.bindHeader fills its itemView.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail1: ImageView = itemView.findViewById(R.id.idUpperP0)
        val thumbnail2: ImageView = itemView.findViewById(R.id.idUpperN0)
        val thumbnail3: ImageView = itemView.findViewById(R.id.idUpperO0)
        val checkBadge: ImageView = itemView.findViewById(R.id.idUpperM0)
        val nameText: TextView = itemView.findViewById(R.id.idUpperL0)
        val countText: TextView = itemView.findViewById(R.id.idUpperI0)
    }

    /**
     * name is a directory name, or the "other" label when there is no parent. timestamp is the
     * newest file time found by buildFolders.
     */
    class FolderGroup(
        val name: String,
        val items: List<FolderMediaItem>,
        val timestamp: Long
    )

    private var items: List<FolderMediaItem> = emptyList()
    private var folders: List<FolderGroup> = emptyList()

    /**
     * Holds DateGrouper.HeaderItem and FolderGroup entries in display order. Adapter positions
     * index straight into it.
     */
    private var displayList: List<Any> = emptyList()
    /**
     * Holds header ids toggled by the header's collapse callback. It is used as isCollapsed and is
     * handed to groupByDate.
     */
    private val selectedKeys: MutableSet<String> = mutableSetOf()
    /**
     * 1 sorts by name and 2 by total size; any other value sorts by date.
     */
    private var sortMode = 0
    private var grouped = false

    /**
     * getOrNull means a position with no entry is reported as TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int =
        if (displayList.getOrNull(position) is DateGrouper.HeaderItem) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER)
            HeaderViewHolder(inflater.inflate(R.layout.layoutLowerV, parent, false))
        else
            FolderViewHolder(inflater.inflate(R.layout.layoutLowerU, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An entry that is neither a header nor a folder leaves the holder unbound.
        when (val item = displayList.getOrNull(position)) {
            is DateGrouper.HeaderItem -> bindHeader(holder, item)
            is FolderGroup        -> bindFolder(holder as FolderViewHolder, item)
        }
    }

    override fun getItemCount() = displayList.size

    private fun bindHeader(holder: RecyclerView.ViewHolder, header: DateGrouper.HeaderItem) {
        // Flattens every folder under the header into its media items, so one toggle affects them
        // all.
        val allItems = header.items.filterIsInstance<FolderGroup>().flatMap { it.items }
        DateGrouper.bindHeader(
            view           = holder.itemView,
            header         = header,
            allChecked     = allItems.isNotEmpty() && allItems.all { it.isChecked },
            isCollapsed    = header.id in selectedKeys,
            onCollapse     = { toggleSelection(header.id) },
            onToggle       = { checked ->
                allItems.forEach {
                    it.isChecked = checked
                    if (checked) fragment.selectItem(it) else fragment.deselectItem(it)
                }
                notifyDataSetChanged()
            }
        )
    }

    fun bindFolder(holder: FolderViewHolder, folder: FolderGroup) {
        holder.nameText.text = folder.name
        // This generic count is replaced by the block below, which picks a type-specific phrase
        // where it can.
        holder.countText.text = holder.itemView.context.getString(R.string.stringUpperV, folder.items.size)

        val thumbViews = listOf(holder.thumbnail1, holder.thumbnail2, holder.thumbnail3)
        // Slot i shows items[i]. For example, a folder with 2 items fills slots one and two and
        // clears the drawable of slot three. Visibility is only ever set to VISIBLE here.
        thumbViews.forEachIndexed { index, view ->
            val item = folder.items.getOrNull(index)
            if (item != null) {
                view.visibility = View.VISIBLE
                view.loadUrl(item.path, iconFor(folder))
            } else {
                view.setImageDrawable(null)
            }
        }

        val items = folder.items
        // Requires a non-empty list, so an empty folder falls through to the string resource. For
        // example, three images give "3 photos", while an image plus a video use the resource.
        fun allType(type: String) = items.isNotEmpty() && items.all { it.type == type }
        if (allType("video")) {
            holder.countText.text = if (items.size == 1) "1 video" else "${items.size} videos"
        } else {
            holder.countText.text = when {
                allType("image") -> if (items.size == 1) "1 photo"    else "${items.size} photos"
                allType("audio") -> if (items.size == 1) "1 audio"    else "${items.size} audios"
                allType("pdf")   -> if (items.size == 1) "1 PDF"      else "${items.size} PDFs"
                allType("docx")  -> if (items.size == 1) "1 document" else "${items.size} documents"
                else             -> holder.itemView.context.getString(R.string.stringUpperV, items.size)
            }
        }

        // The same flag drives the card background, the badge and the click toggle below.
        val allChecked = items.isNotEmpty() && items.all { it.isChecked }
        if (allChecked) {
            holder.itemView.setBackgroundResource(R.drawable.drawableLowerD)
            holder.checkBadge.visibility = View.VISIBLE
            holder.checkBadge.setImageResource(R.drawable.drawableUpperF)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.drawableLowerC)
            holder.checkBadge.visibility = View.GONE
        }

        val toggleSelection = View.OnClickListener {
            // allChecked is captured when the card is bound. notifyDataSetChanged rebinds the
            // card, so the next tap sees the new state.
            val newState = !allChecked
            items.forEach {
                it.isChecked = newState
                if (newState) fragment.selectItem(it) else fragment.deselectItem(it)
            }
            notifyDataSetChanged()
        }
        holder.itemView.setOnClickListener(toggleSelection)
        holder.checkBadge.setOnClickListener(toggleSelection)
    }

    /**
     * The fragment's category filter takes priority over the first item's type. If both are null,
     * the default drawable is used.
     */
    fun iconFor(folder: FolderGroup): Int = when (fragment.getCategoryFilter() ?: folder.items.firstOrNull()?.type) {
        "video"    -> R.drawable.drawableUpperB
        "audio"    -> R.drawable.drawableLowerW
        "image"    -> R.drawable.drawableLowerZ
        "pdf"      -> R.drawable.drawableUpperA
        "docx"     -> R.drawable.drawableLowerY
        else       -> R.drawable.drawableLowerX
    }

    /**
     * Replaces the data and rebuilds folders and displayList together, so the two stay consistent.
     */
    fun setItems(value: List<FolderMediaItem>) {
        items = value
        folders = buildFolders(value)
        rebuildDisplayList()
    }

    /**
     * Returns early when the mode is unchanged, which avoids a resort.
     */
    fun setSortMode(mode: Int) { if (sortMode == mode) return
        sortMode = mode; rebuildDisplayList() }

    fun setGrouped(g: Boolean) {
        if (grouped == g) return
        grouped = g
        rebuildDisplayList()
    }

    fun buildFolders(list: List<FolderMediaItem>): List<FolderGroup> {
        val otherLabel = recyclerView.context.getString(R.string.stringLowerO)
        // The key is only the directory name. For example, /a/Camera/x.jpg and /b/Camera/y.jpg
        // land in one "Camera" group.
        return list.filter(::hasPath)
            .groupBy { File(it.path).parentFile?.name ?: "" }
            .map { (folderName, items) ->
                val maxModified = items.maxOfOrNull { DateGrouper.getFileLastModified(it.path) }
                // Uses the newest file time when it is positive. Otherwise it falls back to the
                // first item's parent directory time, then 0L.
                val pathMtime = if (maxModified != null && maxModified > 0) maxModified
                else File(items.firstOrNull()?.path ?: "").parentFile?.lastModified() ?: 0L
                FolderGroup(folderName.ifEmpty { otherLabel }, items, pathMtime)
            }
    }

    private fun rebuildDisplayList() {
        val sorted = when (sortMode) {
            1    -> folders.sortedWith(NameComparator())
            2    -> folders.sortedWith(SizeComparator())
            else -> folders.sortedWith(DateComparator())
        }
        // grouped == true yields the flat sorted list; false inserts date headers.
        displayList = if (grouped) sorted
        else DateGrouper.groupByDate(recyclerView.context, sorted, selectedKeys, ::timestampOf)
    }

    private fun toggleSelection(key: String) {
        // add returns false when the key is already present, so a second call removes it. This
        // makes the call a toggle.
        if (!selectedKeys.add(key)) selectedKeys.remove(key)
        rebuildDisplayList()
        notifyDataSetChanged()
    }

    private class DateComparator : Comparator<FolderGroup> {
        /**
         * Arguments are swapped, so newer timestamps sort first.
         */
        override fun compare(a: FolderGroup, b: FolderGroup) =
            compareValues(b.timestamp, a.timestamp)
    }
    private class NameComparator : Comparator<FolderGroup> {
        override fun compare(a: FolderGroup, b: FolderGroup) =
            compareValues(a.name.lowercase(), b.name.lowercase())
    }
    private class SizeComparator : Comparator<FolderGroup> {
        override fun compare(a: FolderGroup, b: FolderGroup): Int {
            // Sizes are summed again on every comparison. The swapped arguments below put larger
            // folders first.
            val aSize = a.items.sumOf { DateGrouper.getFileSize(it.path) }
            val bSize = b.items.sumOf { DateGrouper.getFileSize(it.path) }
            return compareValues(bSize, aSize)
        }
    }
}
