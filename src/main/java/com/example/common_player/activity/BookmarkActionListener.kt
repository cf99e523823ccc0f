package com.example.common_player.activity

import android.content.Context
import android.text.TextUtils
import com.malmstein.fenster.bookmark.BookMarkDataItem
import com.malmstein.fenster.model.VideoFileInfo
import kotlin.jvm.internal.Ref
import bookmark.BookmarkListener
import bookmark.BookmarkTitleDialog
import bookmark.FileActionsListener
import bookmark.VideoSelectionListener

/**
 * titleAdapter's element must be a VideoSelectionListener or null, otherwise the casts throw.
 */
internal class BookmarkActionListener(
    private val action: CommonPlayerMainActivity,
    private val titleAdapter: Ref.ObjectRef<Any?>,
    private val videoInfo: VideoFileInfo,
    private val videoList: ArrayList<BookMarkDataItem>
) : BookmarkListener {
    companion object {
        /**
         * Row and seek bar marker share the same index, so markers must stay in list order.
         */
        private fun notifyBookmarkRemoved(action: CommonPlayerMainActivity, position: Int) {
            action.getPlayerBinding()?.recyclerView?.adapter?.notifyItemRemoved(position)
            action.getPlayerBinding()?.seekBar?.removeMarker(position)
        }

        private fun updateBookmarkTitle(titleAdapter: Ref.ObjectRef<Any?>, position: Int, action: CommonPlayerMainActivity, newTitle: String?) {
            // A null or empty title keeps the old one, but the row is still refreshed.
            if (!TextUtils.isEmpty(newTitle)) {
                (titleAdapter.element as VideoSelectionListener?)
                    ?.getList()
                    ?.get(position)
                    ?.setTitle(newTitle!!)
            }
            action.getPlayerBinding()?.recyclerView?.adapter?.notifyItemChanged(position)
        }
    }

    /**
     * The adapter list shrinks at once. The row and marker are removed only from the callback
     * given to deleteBookmark.
     */
    override fun onDelete(position: Int) {
        (titleAdapter.element as VideoSelectionListener?)?.getList()?.removeAt(position)
        action.getControllerViewModel()?.deleteBookmark(
            videoInfo.file_path,
            videoList
        ) { notifyBookmarkRemoved(action, position) }
    }

    override fun onRename(position: Int) {
        // Each rename builds a new dialog, replacing the one the activity holds.
        action.setSubtitleManager(BookmarkTitleDialog(action) { updateBookmarkTitle(titleAdapter, position, action, it) })
        action.getSubtitleManager2()?.show()
    }

    override fun onMore(position: Int, activity: Context) {
        // Out-of-range positions are ignored, so no actions sheet opens.
        if (position in videoList.indices) {
            action.setSubtitleListener(FileActionsListener(activity,this, position))
            action.getSubtitleListener()?.show()
        }
    }

    override fun onSeek(position: Long) {
        action.getControllerViewModel()?.seekTo(position)
    }
}
