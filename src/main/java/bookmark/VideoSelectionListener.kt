package bookmark

import com.malmstein.fenster.bookmark.BookMarkDataItem

/** A bookmark list's adapter: the list it shows. */
interface VideoSelectionListener {
    fun getList(): ArrayList<BookMarkDataItem>?
}
