/*
 * Lets the user drag an item in the in-progress downloads list to a new place in the queue. start
 * places a copy of the pressed row, the anchor view, over the original, hides the original and
 * blocks list touches. onTouch then moves the anchor with the finger and, each time the drag
 * covers one row height, swaps the item with its neighbour in the adapter's downloads list. On
 * release the order is saved. If the dragged item ends up first while the download service runs,
 * downloading is paused and restarted.
 */
package com.velvatra.videodownloader

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.velvatra.videodownloader.adapters.DownloadListAdapter
import com.velvatra.videodownloader.utils.DownloadProgressVideo
import com.velvatra.videodownloader.utils.Utils

class DownloadRearranger(
    private val context: Context,
    private val downloadsInProgress: FragmentProgress
) :
    View.OnTouchListener {
    /**
     * Last raw Y seen; each move event is turned into a delta against it.
     */
    private var y0 = 0f
    /**
     * Drag distance accumulated since the last swap, positive downward.
     */
    private var moveY = 0f

    // height of a list item; the drag distance needed to switch positions
    private var height = 0
    /**
     * Current index of the dragged item in the adapter's list, updated after every swap.
     */
    private var position = 0
    private val anchorView: View
    private val name: TextView
    private val ext: TextView
    private val status: TextView
    private val progress: ProgressBar
    private var item: DownloadProgressVideo? = null

    /**
     * The anchor is inflated from the same row layout and added to the fragment's root view,
     * staying hidden until start. Its row buttons are hidden, and its touch listener is this
     * object, so the rest of the gesture arrives in onTouch.
     */
    init {
        val inflater = LayoutInflater.from(context)
        anchorView = inflater.inflate(
            R.layout.downloads_in_progress_item,
            downloadsInProgress.getView() as ViewGroup, false
        )
        if (downloadsInProgress.getView() != null) (downloadsInProgress.getView() as ViewGroup).addView(
            anchorView
        )
        name = anchorView.findViewById(R.id.downloadVideoName)
        ext = anchorView.findViewById(R.id.downloadVideoExt)
        status = anchorView.findViewById(R.id.downloadProgressText)
        progress = anchorView.findViewById(R.id.downloadProgressBar)

        anchorView.findViewById<View>(R.id.deleteDownloadItem).visibility = View.INVISIBLE
        anchorView.findViewById<View>(R.id.renameDownloadVideo).visibility = View.INVISIBLE
        anchorView.findViewById<View>(R.id.moveButton).visibility = View.INVISIBLE
        anchorView.background =
            context.resources.getDrawable(R.drawable.download_item_dragged_background)
        anchorView.visibility = View.GONE
        anchorView.setOnTouchListener(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action = event.action

        val adapter: DownloadListAdapter? = downloadsInProgress.adapter

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                y0 = event.rawY
                moveY = 0f
            }

            MotionEvent.ACTION_MOVE -> {
                // Calculating the distance between each move event
                val dy = event.rawY - y0
                y0 = event.rawY


                // Scroll and prevent the anchor view to go off the boundaries
                anchorView.setY(anchorView.y + dy)
                // A move that would push the anchor above the top or below the list's last full
                // row is undone and adds nothing to moveY.
                val dmove: Float
                if (anchorView.y > 0 && anchorView.y < downloadsInProgress.binding.rvDownloads.height - anchorView.height) {
                    dmove = dy
                } else {
                    anchorView.y = anchorView.y - dy
                    dmove = 0f
                }

                moveY += dmove
                // if the item has been dragged a full item height
                if (moveY >= height) {
                    // Moving down
                    moveY -= height.toFloat()
                    // Example with a 120 px row: moveY at 130 swaps the item one place down and
                    // leaves 10 toward the next swap. At the last index no swap happens, but the
                    // row height is still subtracted.
                    if (position + 1 < (adapter?.downloads?.size ?: 0)) {
                        // change selected item
                        adapter?.setSelectedItemPosition(position + 1)
                        // switch position
                        item = adapter?.downloads?.get(position)
                        // The item is removed and reinserted one index lower, with matching remove
                        // and insert notifications to the adapter.
                        adapter?.downloads?.removeAt(position)
                        adapter?.notifyItemRemoved(position)
                        item?.let { adapter?.downloads?.add(position + 1, it) }
                        adapter?.notifyItemInserted(position + 1)
                        ++position
                    }
                } else if (moveY <= -height) {
                    // Moving up
                    moveY -= -height.toFloat()
                    // Subtracting a negative height adds one row back, so -130 becomes -10 before
                    // the swap upward.
                    if (position - 1 >= 0) {
                        // change selected item
                        adapter?.setSelectedItemPosition(position - 1)
                        // switch positions
                        item = adapter?.downloads?.get(position)
                        adapter?.downloads?.removeAt(position)
                        adapter?.notifyItemRemoved(position)
                        item?.let { adapter?.downloads?.add(position - 1, it) }
                        // While the anchor is within one row height of the top, the whole list is
                        // rebound instead of getting a single insert notification.
                        if (anchorView.getY() < this.height) {
                            adapter?.notifyDataSetChanged()
                        } else adapter?.notifyItemInserted(position - 1)
                        position--
                    }
                }
            }

            // Release or cancel ends the drag: the anchor is hidden, the selection highlight is
            // cleared and the row at the final position is notified as changed.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveY = 0f
                anchorView.visibility = View.GONE
                adapter?.setSelectedItemPosition(-1)
                adapter?.notifyItemChanged(position)
                downloadsInProgress.enableDownloadListTouch()
                downloadsInProgress.saveQueues()
                // Downloading restarts, by pause and then start, only when the item moved to the
                // head of the queue and DownloadManager's service is running.
                if (position == 0) if (Utils.isServiceRunning(
                        DownloadManager::class.java,
                        context.applicationContext
                    )
                ) {
                    downloadsInProgress.pauseDownload()
                    downloadsInProgress.startDownload()
                }
            }
        }

        return true
    }

    /**
     * Copies the pressed row's state into the anchor and records the row's height as the drag
     * distance needed for each swap.
     */
    fun start(itemHolder: DownloadListAdapter.DownloadItem, item: DownloadProgressVideo) {
        position= itemHolder.adapterPosition
        this.item = item
        // The anchor sits 5 dp below the row's top, converted to pixels for the current display.
        val py = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 5f,
            context.resources.displayMetrics
        )
        anchorView.y = itemHolder.itemView.y + py
        anchorView.visibility = View.VISIBLE

        height = itemHolder.itemView.height
        name.text = item.name
        ext.text = "." + item.type
        status.text = itemHolder.status
        progress.progress = itemHolder.progress
        name.maxWidth = itemHolder.getNameMaxWidth()
        downloadsInProgress.adapter?.setSelectedItemPosition(position)
        // The original row is hidden while the anchor stands in for it, and list touches are
        // disabled until ACTION_UP or ACTION_CANCEL re-enables them.
        itemHolder.itemView.visibility = View.INVISIBLE
        downloadsInProgress.disableDownloadListTouch()
    }

}
