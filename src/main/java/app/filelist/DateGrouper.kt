/*
 * Splits a list of items into day sections for a list display and supplies helpers for its rows.
 * groupByDate buckets items by the local midnight of a time the caller supplies. It orders the
 * buckets newest first and emits a HeaderItem before each bucket's items, leaving the items out
 * when the header's id is in the collapsed set. bindHeader wires a header row's title, arrow and
 * tick to caller callbacks. File times and sizes are kept in two shared maps that are guarded by
 * synchronized blocks.
 */
package app.filelist

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import shareit.sharekar.midrop.easyshare.copydata.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateGrouper {
    private val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
    private val monthDayFormat = SimpleDateFormat("MMM d", Locale.getDefault())
    /**
     * Each thread gets its own Calendar, so startOfDay can reuse an instance without sharing its
     * mutable state between threads.
     */
    private val calendarLocal = object : ThreadLocal<Calendar>() {
        override fun initialValue(): Calendar = Calendar.getInstance()
    }

    /**
     * id is the day-start time in milliseconds as text, the same key the caller keeps in its
     * collapsed set; items holds every member of the day even when the section is collapsed.
     */
    class HeaderItem(val id: String, val title: String, val items: List<Any>)

    fun bindHeader(
        view: View,
        header: HeaderItem,
        allChecked: Boolean,
        isCollapsed: Boolean,
        onCollapse: () -> Unit,
        onToggle: (Boolean) -> Unit
    ) {
        val title = view.findViewById<TextView>(R.id.idLowerT2)
        title.text = header.title
        title.setOnClickListener { onCollapse() }

        val arrow = view.findViewById<ImageView>(R.id.idLowerR2)
        arrow.rotation = if (isCollapsed) -90f else 0f
        arrow.setOnClickListener { onCollapse() }

        val tick = view.findViewById<ImageView>(R.id.idLowerS2)
        tick.setImageResource(if (allChecked) R.drawable.drawableUpperF else R.drawable.drawableUpperG)
        /**
         * The tick passes the opposite of the current state, so a fully checked section asks for
         * deselect-all and any other section asks for select-all.
         */
        tick.setOnClickListener { onToggle(!allChecked) }
    }

    fun <T : Any> groupByDate(
        context: Context,
        items: List<T>,
        collapsed: Set<String>,
        timeOf: (T) -> Long
    ): List<Any> {
        if (items.isEmpty()) return emptyList()

        val result = ArrayList<Any>(items.size + 4)
        // Buckets keep first-seen order, but the sort below replaces that order.
        val groups = LinkedHashMap<Long, MutableList<T>>() // dayBoundaryMs → items
        for (item in items) {
            val day = startOfDay(timeOf(item))
            groups.getOrPut(day) { ArrayList() }.add(item)
        }

        // Newest day first: items from the 3rd and the 5th of a month put the 5th's header and
        // items before the 3rd's, while items inside one day keep their input order.
        for ((day, groupItems) in groups.entries.sortedByDescending { it.key }) {
            val label = dayLabel(context, day)
            val sectionId = day.toString()
            result.add(HeaderItem(sectionId, label, groupItems))
            // A collapsed section still adds its header, so the user can expand it again.
            if (sectionId !in collapsed) result.addAll(groupItems)
        }
        return result
    }

    private val lastModifiedCache = HashMap<String, Long>()
    private val sizeCache = HashMap<String, Long>()

    fun getFileLastModified(path: String?): Long {
        if (path.isNullOrEmpty()) return 0L
        synchronized(lastModifiedCache) {
            // The lock covers only lookups and stores, so the disk read runs unlocked and two
            // threads may read the same path at once; the last store wins.
            lastModifiedCache[path]?.let { return it }
        }
        // Any exception becomes 0, the same value File.lastModified gives for a missing file.
        val lm = runCatching { File(path).lastModified() }.getOrDefault(0L)
        synchronized(lastModifiedCache) {
            // Clearing every entry at 4096 bounds memory; after that, each path is read from disk
            // again.
            if (lastModifiedCache.size >= 4096) lastModifiedCache.clear()
            lastModifiedCache[path] = lm
        }
        return lm
    }

    fun getFileSize(path: String?): Long {
        if (path.isNullOrEmpty()) return 0L
        synchronized(sizeCache) {
            // Unlike the time cache, lookup, disk read and store all happen under one lock.
            sizeCache[path]?.let { return it }
            if (sizeCache.size > 4096) sizeCache.clear()
            val size = runCatching { File(path).length() }.getOrDefault(0L)
            sizeCache[path] = size
            return size
        }
    }

    fun formatSubtitle(context: Context, sizeText: String?, lastModifiedMs: Long): String {
        // A time of 0 means the time is unknown, so only the size text is shown.
        return if (lastModifiedMs > 0L) {
            context.getString(
                R.string.stringUpperB,
                sizeText ?: "",
                timeFormat.format(Date(lastModifiedMs))
            )
        } else {
            sizeText ?: ""
        }
    }

    /**
     * Truncates to local midnight in the default time zone, so 14:30 and 09:05 on the same day
     * both map to that day's 00:00 and share one group key.
     */
    private fun startOfDay(timestamp: Long): Long {
        val cal = calendarLocal.get() ?: Calendar.getInstance()
        cal.timeInMillis = timestamp
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

    /**
     * Compares the day start with today's midnight and with the midnights one and two days
     * earlier, and picks one of three string resources; any other day is formatted as month and
     * day.
     */
    private fun dayLabel(context: Context, dayStartMs: Long): String {
        val cal = Calendar.getInstance()
        val todayMs = startOfDay(cal.timeInMillis)
        return when {
            dayStartMs == todayMs -> context.getString(R.string.stringLowerS0)
            dayStartMs == run {
                // Stepping back by DAY_OF_YEAR from a midnight gives the previous calendar
                // midnight, even across a month or year boundary.
                cal.timeInMillis = todayMs; cal.add(Calendar.DAY_OF_YEAR, -1); cal.timeInMillis
            } -> context.getString(R.string.stringLowerW0)

            dayStartMs == run {
                cal.timeInMillis = todayMs; cal.add(Calendar.DAY_OF_YEAR, -2); cal.timeInMillis
            } -> context.getString(R.string.stringLowerD)

            else -> monthDayFormat.format(Date(dayStartMs))
        }
    }
}
