/*
 * Binds a list of file paths to rows in a RecyclerView. For each row, the file name and a
 * formatted size are read on a background thread. They are then written to the row's views on the
 * UI thread, together with a Glide-loaded bitmap and a click handler. A click reports the path and
 * position to the optional listener and stores the position in selectedPosition. That setter
 * redraws every row, so only the chosen row shows the selected background.
 */
package com.ixrovel.addownplayer

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import lib.media.utils.PermissionHelper
import lib.media.utils.QueueListener
import lib.media.utils.ThreadUtils
import lib.player.app.R
import java.io.File
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

class QueueAdapter(
    val mcontext: Activity,
    val listener: QueueListener?,
    val videoList:ArrayList<String>

) :
    RecyclerView.Adapter<QueueAdapter.QueueItemViewHolder>() {

    /**
     * -1 means no row is selected. Every assignment, even of the same value, calls
     * notifyDataSetChanged, so all rows are rebound and their backgrounds are worked out again.
     */
    var selectedPosition = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    /**
     * Picks the unit from the base-1024 logarithm of the size and formats the result with at most
     * one decimal. For example, 1536 gives a ratio of about 1.06, so digitGroups is 1 and
     * 1536/1024 prints as "1.5 kB"; 500 gives group 0 and "500 B".
     */
    fun formatFileSize(size: Long): String {
        // Zero and negative sizes return early, because log10 is undefined for them.
        if (size <= 0)
            return "0 B"

        val units = arrayOf("B", "kB", "MB", "GB", "TB")

        val digitGroups: Int = (log10(size.toDouble()) / log10(1024.0)).toInt()

        return DecimalFormat("#,##0.#").format(
            size / 1024.0.pow(digitGroups.toDouble())
        ) + " " + units[digitGroups]
    }

    inner class QueueItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bindItems(position: Int, model: String?) {
            // Rows with a null path, or where the permission check fails, are not touched, so
            // their views keep whatever an earlier binding set.
            if (model != null && PermissionHelper.checker.isGranted(mcontext)) {
                // File name and size are read off the main thread, views are updated on it,
                // unless the holder has since been recycled for another row
                ThreadUtils.runInBackground {
                    val fileName = File(model).name
                    val mSize = formatFileSize(File(model).length())

                    mcontext.runOnUiThread {
                        if (adapterPosition != position) return@runOnUiThread
                        itemView.findViewById<TextView>(R.id.file_name)?.text = fileName
                        itemView.findViewById<TextView>(R.id.file_size)?.text = mSize

                        itemView.findViewById<View>(R.id.select_order)?.visibility = View.GONE
                        itemView.findViewById<View>(R.id.select_tick)?.visibility = View.VISIBLE

                        // The path is decoded as a bitmap into the select_tick view, which was
                        // made visible just above.
                        Glide.with(mcontext).asBitmap().load(model).into(itemView.findViewById<ImageView>(R.id.select_tick))
                        // The position captured here is the one this bind was for; a click passes
                        // it to the listener and then to selectedPosition.
                        itemView.setOnClickListener {
                            listener?.onQueueItemClicked(model,position)
                            selectedPosition = position

                        }
                        // Only the row whose position equals selectedPosition gets the highlight.
                        // Every other row is cleared, because a recycled view still carries the
                        // background of the row it showed before.
                        itemView.background=if (selectedPosition == position) {
                            mcontext?.resources?.getDrawable(R.drawable.selected_item_background)
                        } else {
                            null
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
            .inflate(R.layout.queue_row,
                parent,
                false)
        return QueueItemViewHolder(layoutInflater)
    }

    override fun getItemCount(): Int {
        // An empty list gives 0, which is the same as its size.
        return if(videoList.isNotEmpty()){
            videoList.size
        }else 0
    }

    override fun onBindViewHolder(holder: QueueItemViewHolder, position: Int) {
        // The guard stops indexing into an empty list.
        if(videoList.isNotEmpty()) {
            holder.bindItems(position, videoList[position])
        }
    }


}
