package bookmark

import android.content.Context

/** What a bookmark row can ask for: delete, rename, the actions sheet, or a seek to its position. */
interface BookmarkListener {
    fun onDelete(position: Int)
    fun onRename(position: Int)
    fun onMore(position: Int, activity: Context)
    fun onSeek(position: Long)
}
