package bookmark

import com.malmstein.fenster.bookmark.BookMarkDataItem

/** A bookmark list's adapter: the list it shows. */
interface BookmarkListSource {
    fun getList(): ArrayList<BookMarkDataItem>?
}
