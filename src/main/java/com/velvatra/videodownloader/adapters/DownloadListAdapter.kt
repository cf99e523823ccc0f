/*
 * Renders the mutable download queue, treating the row at position 0 as the running item and
 * showing every other row as "Queued". Progress and byte counts come from DownloadManager and
 * running state from the fragment, so a row changes only when it is rebound. Deletes edit the
 * shared list in place and then ask the fragment to save the queues. A press on the move handle
 * hands the row to a lazily built DownloadRearranger.
 */
package com.velvatra.videodownloader.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.videodownloader.DownloadManager
import com.velvatra.videodownloader.DownloadRearranger
import com.velvatra.videodownloader.FragmentProgress
import com.velvatra.videodownloader.databinding.DownloadsInProgressItemBinding
import com.velvatra.videodownloader.utils.DownloadProgressVideo

/**
 * The queued downloads. The top one shows the running download's progress and a pause/resume
 * button; each can be deleted, or dragged by its move handle into another place.
 */
class DownloadListAdapter(
    private val fragment: FragmentProgress,
    val downloads: MutableList<DownloadProgressVideo>
) : RecyclerView.Adapter<DownloadListAdapter.DownloadItem>() {
    /**
     * The row at this position is drawn invisible; -1 hides none.
     */
    private var selectedItemPosition = -1
    /**
     * Lazy because requireContext needs the fragment to be attached; it is first built on a
     * move-handle press.
     */
    private val rearranger by lazy { DownloadRearranger(fragment.requireContext(), fragment) }

    fun setSelectedItemPosition(position: Int) {
        selectedItemPosition = position
    }

    inner class DownloadItem(val binding: DownloadsInProgressItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var status: String = ""
        var progress: Int = 0

        fun getNameMaxWidth(): Int = binding.downloadVideoName.maxWidth

        fun bind(item: DownloadProgressVideo, top: Boolean) {
            binding.downloadVideoName.text = item.name
            binding.downloadVideoExt.text = "." + item.type
            val total = DownloadManager.getTotalSize()
            val done = DownloadManager.getPrevDownloaded()
            // Only the top row, while downloading with a known total, gets a percentage: 250 of
            // 1000 gives 25. Every other case shows 0.
            progress = if (top && fragment.isDownloading() && total > 0) (done * 100 / total).toInt() else 0
            status = when {
                !top -> "Queued"
                // A total of 0 or less is shown as "?", giving for example "250 / ?".
                fragment.isDownloading() -> "$done / ${if (total > 0) total else "?"}"
                else -> "Paused"
            }
            binding.downloadProgressBar.progress = progress
            binding.percentage.text = "$progress%"
            binding.downloadProgressText.text = status
            binding.privateText.visibility = if (item.isPrivate) View.VISIBLE else View.GONE
            binding.playPause.visibility = if (top) View.VISIBLE else View.INVISIBLE
            itemView.visibility = if (bindingAdapterPosition == selectedItemPosition) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DownloadItem(DownloadsInProgressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: DownloadItem, position: Int) {
        holder.bind(downloads[position], position == 0)
        holder.binding.playPause.setOnClickListener {
            if (fragment.isDownloading()) fragment.pauseDownload() else fragment.startDownload()
            // Only the top row has a visible button, so only that row needs rebinding to show the
            // new state.
            notifyItemChanged(0)
        }
        holder.binding.deleteDownloadItem.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // Pauses first so the running download stops before its entry leaves the queue.
            if (pos == 0 && fragment.isDownloading()) fragment.pauseDownload()
            downloads.removeAt(pos)
            notifyItemRemoved(pos)
            // The item that moved up to position 0 was bound as queued, so it is rebound to show
            // its progress and button.
            if (pos == 0 && downloads.isNotEmpty()) notifyItemChanged(0)
            fragment.saveQueues()
        }
        holder.binding.moveButton.setOnTouchListener { _, event ->
            val pos = holder.bindingAdapterPosition
            if (event.action == MotionEvent.ACTION_DOWN && pos != RecyclerView.NO_POSITION) {
                rearranger.start(holder, downloads[pos])
            }
            // Returning false leaves the event unconsumed, so the handle's own touch handling
            // still runs.
            false
        }
    }

    override fun getItemCount() = downloads.size
}
