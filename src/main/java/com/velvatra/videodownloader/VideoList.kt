/*
 * Keeps the list of detected videos shown in a RecyclerView, where each row can be checked,
 * expanded to show details, renamed, deleted or queued for download. New entries arrive through
 * addItem, which appends on the main thread and then tries to pull a first frame as a thumbnail.
 * The inner adapter draws rows straight from the shared videos list, while videosByLink indexes
 * the same entries by link and is updated in step with it. Downloads are stored through
 * DownloadQueuesNew, and a download service is started by intent when it is not already running.
 * Subclasses implement onItemDeleted, which runs after a row leaves the list.
 */
package com.velvatra.videodownloader

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.Formatter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.zenrera.textrecognizer.WrapLinearLayoutManager
import com.bumptech.glide.Glide
import com.example.resources.R as ResourcesR
import com.example.resources.ThemeUtils
import com.example.resources.showAdCallbackForPremium
import com.velvatra.videodownloader.dialogs.RenameDialog
import com.velvatra.videodownloader.utils.createCacheFile
import com.velvatra.videodownloader.utils.DownloadProgressVideo
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.ExtraDownloadInfo
import com.velvatra.videodownloader.utils.LMvdApp
import com.velvatra.videodownloader.utils.Utils
import app.docs.hide
import app.docs.show
import toast.ToastFactory

import java.io.File

/**
 * The init block installs the adapter, so the RecyclerView passed in shows this list as soon as
 * the object is constructed.
 */
@SuppressLint("UnknownNullness", "NotifyDataSetChanged")
abstract class VideoList(val activity: FragmentActivity, var view: RecyclerView) {
    /**
     * One fetcher is shared by every row and is used only when a row's details button is pressed.
     */
    private val videoDetailsFetcher = VideoDetailsFetcher()

    /**
     * Called with true after a delete confirmed in the dialog, and with false after a row is
     * removed because it was sent to the download queue.
     */
    abstract fun onItemDeleted(fromDeleted: Boolean)

    /**
     * Backing data for the adapter: an index here is an adapter position, and entries stay in
     * insertion order.
     */
    val videos: MutableList<Video> = ArrayList<Video>()
    /**
     * Keyed by link, so a null key is possible. A later video with the same link replaces the
     * earlier entry here while both stay in videos, and removing either one drops the shared key.
     */
    val videosByLink: HashMap<String?, Video> = HashMap<String?, Video>()

    /**
     * Attaches the list to a new RecyclerView with a fresh adapter, so expandedItem starts again
     * at -1 while the expanded flags on Video objects are kept.
     */
    fun recreateVideoList(view: RecyclerView) {
        this.view = view
        view.setAdapter(VideoListAdapter())
        view.setLayoutManager(LinearLayoutManager(activity))
        view.addItemDecoration(Utils.createDivider(activity))
        view.setHasFixedSize(true)
    }

    /**
     * May be called off the main thread: list changes are posted to the main looper, while the
     * frame grab below runs on the caller's thread and can block there.
     */
    fun addItem(
        size: String?, type: String?, link: String?,
        name: String?, page: String?, chunked: Boolean,
        website: String?, image: String?, fileType: String?,
        context: Context, audioUrl: String? = null, userAgent: String? = null, referer: String? = null,
        callback: () -> Unit
    ) {
        val video: Video = Video()
        video.size = size
        video.type = type
        video.link = link
        video.name = name
        video.page = page
        video.chunked = chunked
        video.website = website
        video.bitmap = image
        video.fileType = fileType
        video.audioUrl = audioUrl
        video.userAgent = userAgent
        video.referer = referer
        // Posting keeps every change to videos on the main thread, where the adapter reads it.
        val mainHandler: Handler = Handler(Looper.getMainLooper())
        mainHandler.post(java.lang.Runnable {
            // The size is read before the add, so it is the index of the new row; with 3 videos
            // already present, pos is 3.
            val pos: Int = videos.size
            videos.add(video)
            videosByLink.put(video.link, video)
            // The callback runs on the main thread after the video is in both collections but
            // before the adapter is notified.
            callback.invoke()
            view.getAdapter()?.notifyItemInserted(pos)
            // Scrolling is deferred to a later pass so the inserted row has been laid out first.
            view.post(java.lang.Runnable {
                view.requestLayout()
                view.scrollToPosition(pos)
            })
        })
        // Reads the first frame from the link; on success video.bitmap is replaced by a cached
        // file path. Any exception or AssertionError is swallowed, so the entry keeps the image
        // string it was given.
        try {
            val mediaMetadataRetriever: MediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(link)
            val bitmap: Bitmap? =
                mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
            if (bitmap != null) {
                video.bitmap = createCacheFile(bitmap, context)
                mediaMetadataRetriever.release()
            }
        } catch (e: Exception) {
        } catch (e: AssertionError) {
        }
        // Posted to the same Handler, so it runs after the insert above and redraws rows, showing
        // the new thumbnail if one was made.
        mainHandler.post(java.lang.Runnable { view.getAdapter()?.notifyDataSetChanged() })
    }

    /**
     * Removes every checked video from both collections on the main thread, then redraws the list.
     */
    suspend fun deleteCheckedItems() {
        withContext(Dispatchers.Main) {
            var i: Int = 0
            while (i < videos.size) {
                if (videos[i].checked) {
                    videosByLink.remove(videos[i].link)
                    videos.removeAt(i)
                    // Stepping back compensates for the shift after removeAt. With checked rows at
                    // 1 and 2, row 1 is removed, the old row 2 moves to index 1, and i returns to
                    // 1 so it is examined too.
                    i--
                }
                i++
            }
            (view.adapter as VideoListAdapter).expandedItem = -1
            withContext(Dispatchers.Main) {
                view.adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs after the property initializers declared above it, so videos already exists when the
     * adapter first asks for its count.
     */
    init {
        view.setAdapter(VideoListAdapter())
        view.setLayoutManager(WrapLinearLayoutManager(activity))
        view.setHasFixedSize(true)
    }

    /**
     * Appends every checked video to the persisted queue, with null fields replaced by "" and the
     * file type fixed to "video". It then saves the queue and tries to start the service. The
     * checked videos stay in this list.
     */
    suspend fun saveCheckedItemsForDownloading() {
        val queue = DownloadQueuesNew.load(activity)
        for (video in videos) {
            if (video.checked) queue.add(
                video.size ?: "", video.type ?: "",
                video.link ?: "", video.name ?: "",
                video.page ?: "", video.chunked,
                video.website ?: "", video.bitmap ?: "",
                "video", video.audioUrl,
                video.userAgent, video.referer
            )
        }
        DownloadQueuesNew.save(activity, queue)
        startDownload(queue)
    }

    /**
     * Computed on each read; it has no backing field of its own.
     */
    val size: Int
        get() = videos.size

    /**
     * Clears the paused flag first, then returns without starting anything if the download service
     * is already running. Otherwise it starts the service for the first entry of queues.list.
     */
    suspend fun startDownload(queues: DownloadQueuesNew) {
        if (LMvdApp.instance == null) return
        DownloadManager.Companion.setDownloadPaused(LMvdApp.instance?.applicationContext, false)
        val intent: Intent? = LMvdApp.instance?.downloadServiceIntent

        val downloadList: List<DownloadProgressVideo> = queues.list
        LMvdApp.instance?.let { if (Utils.isServiceRunning(DownloadManager::class.java, it)) return }

        // The first entry of the queue is used, which is not necessarily one of the videos that
        // were just checked.
        val video = downloadList.get(0)
        // Stored extra info for the link supplies audioUrl, referer and ua only where the video's
        // own value is null.
        val info = ExtraDownloadInfo.getInfo(activity, video.link ?: "")
        if (intent != null) {
            intent.putExtra("link", video.link)
        }
        if (intent != null) {
            intent.putExtra("name", video.name)
        }
        if (intent != null) {
            intent.putExtra("type", video.type)
        }
        if (intent != null) {
            intent.putExtra("size", video.size)
        }
        if (intent != null) {
            intent.putExtra("page", video.page)
        }
        if (intent != null) {
            intent.putExtra("chunked", video.chunked)
        }
        if (intent != null) {
            intent.putExtra("website", video.website)
        }
        if (intent != null) {
            // Example: if video.audioUrl is null and the stored info has an audio URL, the stored
            // one is sent; if both are null, the extra is null.
            intent.putExtra("audioUrl", video.audioUrl ?: info?.audioUrl)
        }
        if (intent != null) {
            intent.putExtra("referer", video.referer ?: info?.referer)
        }
        if (intent != null) {
            intent.putExtra("ua", video.userAgent ?: info?.ua)
        }

        LMvdApp.instance?.startService(intent)
    }

    /**
     * Linear scan that returns true at the first checked video, and false for an empty list.
     */
    val itemIsChecked: Boolean
        get() {
            for (i in videos.indices) if (videos.get(i).checked) return true
            return false
        }

    /**
     * Inner class, so each Video belongs to one VideoList instance. checked and expanded are row
     * UI state, and the rest describes the media.
     */
    inner class Video {
        /**
         * Holds a byte count as text; bind parses it with toLong, so a non-null value must be
         * numeric.
         */
        var size: String? = null
            set
        var type: String? = null
        var link: String? = null
        var page: String? = null
        var name: String? = null
        var chunked: Boolean = false
        var checked: Boolean = false
        var expanded: Boolean = false
        var details: String? = null
        /**
         * Holds a path or image string rather than a bitmap; loadImage treats any non-empty value
         * as a local file path.
         */
        var bitmap: String? = null
        var website: String? = null
        var fileType: String? = null
        var audioUrl: String? = null
        var userAgent: String? = null
        var referer: String? = null
    }

    inner class VideoListAdapter : RecyclerView.Adapter<VideoListAdapter.VideoItem>() {
        /**
         * Index of the one expanded row, or -1 when none is expanded; onClick keeps at most one
         * row expanded at a time.
         */
        var expandedItem: Int = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItem {
            return VideoItem(
                LayoutInflater.from(activity)
                    .inflate(R.layout.videos_found_item, parent, false)
            )
        }

        /**
         * Rows are filled directly from videos, so any change to that list must be followed by a
         * notify call on this adapter.
         */
        override fun onBindViewHolder(holder: VideoItem, position: Int) {
            val video: Video = videos.get(position)
            holder.bind(video)
        }

        override fun getItemCount(): Int {
            return videos.size
        }

        /**
         * A single holder listens for its checkbox, for taps on the row and its action buttons,
         * and for layout passes used to size the name.
         */
        inner class VideoItem(view: View) : RecyclerView.ViewHolder(view),
            CompoundButton.OnCheckedChangeListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
            var size: TextView
            var name: TextView
            var ext: TextView
            var check: CheckBox
            /**
             * Set once the name's maximum width has been computed for this holder; a rename clears
             * it so the width is computed again.
             */
            var adjustedLayout: Boolean = false
            var expand: View
            var thumbnail: ImageView

            init {
                size = itemView.findViewById<TextView>(R.id.videoFoundSize)
                name = itemView.findViewById<TextView>(R.id.videoFoundName)
                ext = itemView.findViewById<TextView>(R.id.videoFoundExt)
                check = itemView.findViewById<CheckBox>(R.id.videoFoundCheck)
                expand = itemView.findViewById<View>(R.id.videoFoundExpand)
                thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
                check.setOnCheckedChangeListener(this)
                itemView.setOnClickListener(this)
                // Registered on the four views whose widths the calculation needs, so it can fire
                // after whichever of them is laid out last.
                itemView.getViewTreeObserver().addOnGlobalLayoutListener(this)
                size.getViewTreeObserver().addOnGlobalLayoutListener(this)
                ext.getViewTreeObserver().addOnGlobalLayoutListener(this)
                check.getViewTreeObserver().addOnGlobalLayoutListener(this)
            }

            /**
             * Does nothing once the activity is no longer alive. A cached file is preferred;
             * otherwise Glide loads the video link itself, first as a 5% size preview.
             */
            private fun loadImage(path: String?, thumbnail: ImageView, bitmapPath: String?) {
                if (ThemeUtils.instance.isActivityAlive(activity)) {
                    if (!TextUtils.isEmpty(bitmapPath)) {
                        Glide.with(activity)
                            .load(Uri.fromFile(File(bitmapPath)))
                            .thumbnail(0.05f)
                            .placeholder(ResourcesR.drawable.video_placeholder)
                            .error(ResourcesR.drawable.video_placeholder)
                            .into(thumbnail)
                    } else {
                        Glide.with(activity)
                            .load(path)
                            .thumbnail(0.05f)
                            .placeholder(ResourcesR.drawable.video_placeholder)
                            .error(ResourcesR.drawable.video_placeholder)
                            .into(thumbnail)
                    }
                }
            }

            /**
             * The size shows as a short human-readable value such as "2.5 MB", or as a blank space
             * when it is unknown.
             */
            fun bind(video: Video) {
                if (video.size != null) {
                    size.setText(
                        Formatter.formatShortFileSize(
                            activity,
                            video.size!!.toLong()
                        )
                    )
                } else {
                    size.setText(" ")
                }
                // A type of "mp4" is shown as ".mp4".
                ext.setText(".%s".format(video.type))
                // This fires onCheckedChanged, which writes the same value back to the video at
                // this holder's position.
                check.setChecked(video.checked)
                name.setText(video.name)

                if (video.expanded) {
                    expand.visibility = View.VISIBLE
                    val textView: AppCompatTextView =
                        expand.findViewById<View>(R.id.videoFoundDetailsText) as AppCompatTextView
                    textView.visibility = View.VISIBLE
                    textView.setText(video.details)
                } else {
                    expand.visibility = View.GONE
                }

                // The action buttons live inside the expand section and all share this holder's
                // onClick.
                expand.findViewById<View>(R.id.videoFoundRename)
                    .setOnClickListener(this)
                expand.findViewById<View>(R.id.videoFoundDownload)
                    .setOnClickListener(this)
                expand.findViewById<View>(R.id.videoFoundDelete)
                    .setOnClickListener(this)
                expand.findViewById<View>(R.id.videoFoundDetailsBtn)
                    .setOnClickListener(this)

                loadImage(video.link, thumbnail, video.bitmap)
            }

            /**
             * Ignores -1 and positions past the end, which can occur while the row is being
             * removed or rebound.
             */
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (videos != null && this.getAdapterPosition() > -1 && videos.size > this.getAdapterPosition()) videos.get(
                    this.getAdapterPosition()
                ).checked = isChecked
            }

            /**
             * Identifies the clicked view by comparing it with the expand section's buttons; any
             * other view, such as the row itself, toggles expansion.
             */
            override fun onClick(v: View) {
                if (v == expand.findViewById<View>(R.id.videoFoundRename)) {
                    val nameText: String = name.getText().toString()
                    // Only the dialog object is built here; onOK receives the new name and writes
                    // it to the video at the current position.
                    object : RenameDialog(activity, nameText) {
                        override fun onOK(newName: String) {
                            // Clearing the flag lets the name's maximum width be recomputed on the
                            // next layout pass.
                            adjustedLayout = false
                            if (adapterPosition != -1) {
                                videos.get(adapterPosition).name = newName
                                this@VideoListAdapter.notifyItemChanged(adapterPosition)
                            }
                        }

                        override fun onDismiss(dialog: DialogInterface) {
                        }
                    }
                } else if (v == expand.findViewById<View>(R.id.videoFoundDownload)) {
                    // Of the two callbacks, the first opens the premium screen when the activity
                    // is a BrowserActivity, and the second queues this row for download.
                    activity.showAdCallbackForPremium(
                        { (this@VideoList.activity as? BrowserActivity)?.openPremium() },
                        {
                            startDownload()
                        },
                        "pref_browser_key")
                } else if (v == expand.findViewById<View>(R.id.videoFoundDelete)) {
                    // The position is checked again inside the handler because the list can change
                    // while the dialog is open.
                    AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.delete_this_item_from_the_list))
                        .setPositiveButton(
                            activity.getString(ResourcesR.string.delete),
                            { dialog: DialogInterface?, which: Int ->
                                if (videos != null && adapterPosition < videos.size && adapterPosition != -1) {
                                    videosByLink.remove(videos.get(adapterPosition).link)
                                    videos.removeAt(adapterPosition)
                                    // Removal shifts indexes, so the stored expanded index is
                                    // cleared and the whole list is redrawn.
                                    expandedItem = -1
                                    this@VideoListAdapter.notifyDataSetChanged()
                                    onItemDeleted(true)
                                }
                            })
                        .setNegativeButton(
                            activity.getString(ResourcesR.string.cancel),
                            { dialog: DialogInterface?, which: Int -> })
                        .create().show()
                } else if (v == expand.findViewById<View>(R.id.videoFoundDetailsBtn)) {
                    val progress: ProgressBar? =
                        expand.findViewById(R.id.videoFoundExtractDetailsProgress)
                    val videoLayout: View? =
                        itemView.findViewById(R.id.ll_details)
                    videoLayout?.show()
                    progress?.show()
                    // The position is captured because the result arrives later, when the row may
                    // have moved or this holder may show another video.
                    val tmpAdapterPosition: Int = this.getAdapterPosition()
                    videoDetailsFetcher.fetchDetails(
                        videos.get(this.getAdapterPosition()).link,
                        object : VideoDetailsFetcher.FetchDetailsListener {
                            override fun onUnFetched(message: String) {
                                activity.runOnUiThread(java.lang.Runnable {
                                    ToastFactory.makeText(
                                        activity,
                                        "Unable to fetch video details",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    progress!!.hide()
                                    videoLayout?.hide()
                                })
                            }

                            override fun onFetched(details: String) {
                                activity.runOnUiThread(java.lang.Runnable {
                                    // The details are stored at the captured index if it still
                                    // exists. The text is shown only if this holder is still at
                                    // that position.
                                    if (tmpAdapterPosition < videos.size) {
                                        videos.get(tmpAdapterPosition).details = details
                                        expand.findViewById<View>(R.id.videoFoundExtractDetailsProgress).setVisibility(View.GONE)
                                        if (tmpAdapterPosition == adapterPosition) {
                                            val text: AppCompatTextView =
                                                expand.findViewById<View>(R.id.videoFoundDetailsText) as AppCompatTextView
                                            text.visibility = View.VISIBLE
                                            text.setText(details)
                                            videoLayout?.show()
                                        }
                                    }
                                })
                            }
                        })
                } else {
                    // Toggle example: with row 2 expanded, tapping row 5 collapses 2 and expands
                    // 5; tapping row 2 again collapses it and resets the index to -1.
                    if (expandedItem != -1) {
                        videos.get(expandedItem).expanded = false
                        if (expandedItem != adapterPosition) {
                            expandedItem = adapterPosition
                            if (expandedItem > -1) videos.get(expandedItem).expanded = true
                        } else {
                            expandedItem = -1
                        }
                    } else {
                        expandedItem = adapterPosition
                        if (videos != null && expandedItem > -1 && expandedItem < videos.size) videos.get(
                            this.getAdapterPosition()
                        ).expanded = true
                    }
                    this@VideoListAdapter.notifyDataSetChanged()
                }
            }

            /**
             * Runs once per holder, after all four views have a width. Example: a 1080 px row with
             * a 150 px size, 100 px extension and 120 px checkbox, and 12dp equal to 36 px at
             * density 3, caps the name at 674 px.
             */
            override fun onGlobalLayout() {
                if (!adjustedLayout && itemView.width != 0 && size.getWidth() != 0
                    && ext.getWidth() != 0 && check.width != 0
                ) {
                    val px: Int = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 12f,
                        activity.getResources().getDisplayMetrics()
                    ).toInt()
                    val allowedSize: Int =
                        itemView.measuredWidth - size.getMeasuredWidth() - ext.getMeasuredWidth() - check.getMeasuredWidth() - px
                    name.setMaxWidth(allowedSize)
                    adjustedLayout = true
                }
            }


            /**
             * Inserts this row at the top of the persisted queue, with a millisecond timestamp
             * added to the name so repeated downloads get distinct names. The row is then removed
             * from this list whether or not the service was started.
             */
            fun startDownload() {
                activity.lifecycleScope.launch {
                    // The position is read when the coroutine runs; -1 means the row is gone and
                    // nothing is queued.
                    if (this@VideoItem.adapterPosition == -1) return@launch

                    // The Video object is held so the later removal finds it by identity, since
                    // Video does not override equals, even if positions have shifted.
                    val video: Video = videos.get(this@VideoItem.adapterPosition)
                    val queue = DownloadQueuesNew.load(activity)
                    queue.insertToTop(
                        video.size ?: "", video.type ?: "",
                        video.link ?: "", video.name + "_" + System.currentTimeMillis(),
                        video.page ?: "", video.chunked,
                        video.website ?: "", video.bitmap ?: "",
                        "video", false, video.audioUrl,
                        video.userAgent, video.referer
                    )
                    DownloadQueuesNew.save(activity, queue)

                    val downloadList = queue.list
                    // The service is started only when it is not running and the saved queue has
                    // fewer than two entries, so a busy service or a longer queue means this entry
                    // just waits in the queue.
                    if (!Utils.isServiceRunning(DownloadManager::class.java, activity) && downloadList.size < 2) {
                        val video = queue.topVideo
                        val intent: Intent? = LMvdApp.instance?.downloadServiceIntent
                        val info = ExtraDownloadInfo.getInfo(activity, video?.link ?: "")
                        // DownloadManager.stop() is called before the intent is filled and the
                        // service is started.
                        DownloadManager.stop()
                        if (intent != null) {
                            intent.putExtra("link", video?.link)
                        }
                        if (intent != null) {
                            intent.putExtra("name", video?.name)
                        }
                        if (intent != null) {
                            intent.putExtra("type", video?.type)
                        }
                        if (intent != null) {
                            intent.putExtra("size", video?.size)
                        }
                        if (intent != null) {
                            intent.putExtra("page", video?.page)
                        }
                        if (intent != null) {
                            intent.putExtra("chunked", video?.chunked)
                        }
                        if (intent != null) {
                            intent.putExtra("website", video?.website)
                        }
                        if (intent != null) {
                            // As in the outer startDownload, stored info fills in audioUrl,
                            // referer and ua where the queued video has null values.
                            intent.putExtra("audioUrl", video?.audioUrl ?: info?.audioUrl)
                        }
                        if (intent != null) {
                            intent.putExtra("referer", video?.referer ?: info?.referer)
                        }
                        if (intent != null) {
                            intent.putExtra("ua", video?.userAgent ?: info?.ua)
                        }

                        LMvdApp.instance?.startService(intent)
                    }

                    // The row leaves both collections before the full redraw and the
                    // onItemDeleted(false) call.
                    videosByLink.remove(video.link)
                    videos.remove(video)

                    expandedItem = -1
                    this@VideoListAdapter.notifyDataSetChanged()
                    onItemDeleted(false)
                }
            }
        }
    }
}
