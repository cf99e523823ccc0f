package com.velvatra.videodownloader

import android.content.Intent
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.resources.VideoDataHolder
import com.velvatra.videodownloader.datamodel.DownloadVideo
import java.io.File

/**
 * Downloaded videos: a row of thumbnails on the home page, or the full list ([isFullList]) with a
 * delete button that removes the file and reports its position to [onDeleted]. A tap plays the
 * list from that item in the app's player.
 */
class RecentDownloadedVideoAdapter(
    private val isFullList: Boolean,
    private val launcher: ActivityResultLauncher<Intent>?,
    private val onDeleted: ((Int) -> Unit)?
) : ListAdapter<DownloadVideo, RecentDownloadedVideoAdapter.Holder>(Diff) {

    object Diff : DiffUtil.ItemCallback<DownloadVideo>() {
        override fun areItemsTheSame(a: DownloadVideo, b: DownloadVideo) = a.filePath == b.filePath
        override fun areContentsTheSame(a: DownloadVideo, b: DownloadVideo) = a.fileSize == b.fileSize
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.recent_thumbnail)
        val name: TextView = view.findViewById(R.id.recent_name)
        val size: TextView = view.findViewById(R.id.recent_size)
        val delete: View = view.findViewById(R.id.recent_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.recent_video_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = getItem(position)
        val ctx = holder.itemView.context
        holder.name.text = video.fileName
        holder.size.text = Formatter.formatShortFileSize(ctx, video.fileSize?.toLongOrNull() ?: 0L)
        runCatching { Glide.with(ctx).load(video.filePath).centerCrop().into(holder.thumbnail) }
        holder.delete.visibility = if (isFullList) View.VISIBLE else View.GONE
        holder.delete.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            getItem(pos).filePath?.let { File(it).delete() }
            onDeleted?.invoke(pos)
        }
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            VideoDataHolder.INSTANCE.videoPaths = currentList.mapNotNullTo(ArrayList()) { it.filePath }
            val intent = Intent("VIDEO_PLAYER_ACTION_FILE_MANAGER_ASD").putExtra("pos", pos)
            runCatching { launcher?.launch(intent) ?: ctx.startActivity(intent) }
        }
    }
}
