/*
 * Drives the bottom sheets shown while a video link's details are read and after they arrive. The
 * fetcher calls onPreFetch first, which shows a loading sheet and keeps it in preFetchDialog. Then
 * it calls onFetched or onUnFetched, which dismiss that sheet and build a details sheet. Both
 * details sheets store their file name view in the shared BottomSheetUtility.fileNameTextView,
 * which the rename button reads. The download button queues the video through insertParsedVideo in
 * a lifecycle coroutine, and the watch button plays videoData as a one-item player list.
 */
package com.velvatra.videodownloader

import app.data.AnalyticsHelper
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.resources.ThemeUtils
import com.example.resources.VideoDataHolder
import com.velvatra.videodownloader.utils.DownloaderFirebaseEventName
import com.velvatra.videodownloader.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import kotlinx.coroutines.launch
import toast.ToastFactory
import player.PlayerLauncher

/**
 * Constructor values are fixed for the life of the listener and feed every sheet it builds:
 * fileName fills the name view, ext picks the button label and format text, title is logged and
 * used as a fallback, and videoData is both the play path and the download source.
 */
class ParseSheetFetchListener(
        private val activity: FragmentActivity,
        private val fileName: String,
        private val ext: String,
        private val title: String,
        private val videoData: String
) : VideoDetailsFetcher.FetchDetailsListenerWithModel {
    /**
     * Set only by onPreFetch and dismissed by both result callbacks, so the loading sheet closes
     * whichever result arrives.
     */
    var preFetchDialog: BottomSheetDialog? = null

    override fun onFetched(videoDetailsModel: VideoDetailsModel?) {
        // A model with a null bitrate, or a null model, is ignored here, so nothing is dismissed
        // or shown in that case.
        if (videoDetailsModel?.bitrate != null) {
            // The dismiss is posted before the liveness check, so it is queued even when the check
            // below then returns.
            activity.runOnUiThread { preFetchDialog?.dismiss() }
            // Checked on the calling thread; the UI block below assumes the activity can still
            // inflate views.
            if (!ThemeUtils.isActivityAlive(activity)) return
            activity.runOnUiThread {
                val view: View = activity.layoutInflater.inflate(R.layout.bs_parser, null)
                val dialog = BottomSheetUtility.createBottomSheet(activity)
                dialog.setContentView(view)
                dialog.show()
                dialog.setCanceledOnTouchOutside(true)
                val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                val nativeParent = dialog.findViewById<FrameLayout>(R.id.native_ad_insta_video_btmsheet)

                nativeParent?.let {
                    Utils.nativeAdBtmSheet(activity, false, nativeParent)
                }

                bottomSheet?.let {
                    val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(it)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // Peek height is the full screen height in pixels, which, together with the
                    // expanded state, opens the sheet at full height.
                    behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
                }

                // The value is in pixels, not dp, so the metadata area's minimum size differs
                // across screen densities.
                view.findViewById<View>(R.id.videometadataholder).minimumHeight = 900

                // The shared view is replaced by each new sheet; rename reads it at click time, so
                // it edits the most recently built sheet's name.
                BottomSheetUtility.fileNameTextView = dialog.findViewById(R.id.videofileName)

                if (!TextUtils.isEmpty(fileName)) {
                    BottomSheetUtility.fileNameTextView!!.text = fileName
                }
                val rename: ImageView = dialog.findViewById<View>(R.id.rename) as ImageView
                // Passes the name shown when the button is pressed, not the constructor fileName,
                // so a name changed by an earlier rename is used.
                rename.setOnClickListener { BottomSheetUtility.showDialogForNewFileName(activity, BottomSheetUtility.fileNameTextView!!.text.toString()) }
                try {
                    // Matches by suffix, so both "mp3" and ".mp3" relabel the watch button; a
                    // failed cast or missing view is swallowed and keeps the layout's label.
                    if (!TextUtils.isEmpty(ext) && ext.endsWith("mp3")) {
                        (dialog.findViewById<View>(R.id.watchNow) as TextView).text = "PLAY AUDIO"
                    }
                } catch (ignored: Exception) {
                }

                val thumbnailImageView = view.findViewById<View>(R.id.imageThumbnail) as ImageView
                Glide.with(activity)
                        .load(videoDetailsModel.bitmap)
                        .placeholder(com.example.resources.R.drawable.b0)
                        .into(thumbnailImageView)

                val durationTextView = dialog.findViewById<TextView>(R.id.downloadCompletedSize)
                val formatTextView = dialog.findViewById<TextView>(R.id.downloadCompletedExt)
                // Each text is written only when its value exists; otherwise the layout's default
                // text stays.
                if (videoDetailsModel.duration != null) {
                    durationTextView!!.text = "Duration - ${videoDetailsModel.duration}"
                }
                if (videoDetailsModel.size != null) {
                    // The check is on size but the text shows formatedsize, giving for example " |
                    // Size <formatted size> | mp4 format" when ext is "mp4".
                    formatTextView!!.text = " | Size ${videoDetailsModel.formatedsize} | $ext format"
                }

                dialog.findViewById<View>(R.id.downloadButton).let { downloadButton ->
                    DownloadManager.setIsPrivateDownload(false)
                    downloadButton!!.setOnClickListener {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                        // The title is passed as both the parameter name and its value.
                        AnalyticsHelper.logEventWithParam(activity, "No._Of_Videos_Downloaded",title,title , false)

                        // The sheet is dismissed first regardless; logging and queuing happen only
                        // while the activity is alive.
                        if (ThemeUtils.isActivityAlive(activity)) {
                            AnalyticsHelper.logItemEvent(
                                activity,
                                DownloaderFirebaseEventName.FB_DOWNLOADER + DownloaderFirebaseEventName.EVENT_DOWNLOAD,
                                DownloaderFirebaseEventName.FB_DOWNLOADER, false
                            )

                            // Runs in the activity's lifecycle scope, so the insert is cancelled
                            // if the activity is destroyed first.
                            activity.lifecycleScope.launch {
                                insertParsedVideo(activity, videoDetailsModel, ext, videoData)
                            }
                        }
                    }
                }

                val watchNow = dialog.findViewById<View>(R.id.watchNow)!!
                watchNow.setOnClickListener {
                    try{
                        val videoFileInfoList = ArrayList<VideoFileInfo>()

                        // Path and name are both the raw link string, since no local file exists
                        // yet.
                        val videoFileInfo = VideoFileInfo().apply {
                            this.file_path = videoData
                            this.file_name = videoData
                        }
                        videoFileInfoList.add(videoFileInfo)
                        ExoPlayerDataHolder.setVideoList(videoFileInfoList)
                        // Reset before launch so the player starts from a fresh played state.
                        VideoDataHolder.INSTANCE.videoPlayed = false

                         PlayerLauncher.launch(activity, 0L,0)
                    }catch (e:Exception){
                        ToastFactory.create(activity,activity.getString(R.string.video_streaming_link_is_not_valid)).show()
                    }
                }
            }
        }
    }

    override fun onPreFetch() {
        if (ThemeUtils.isActivityAlive(activity)) {
            activity.runOnUiThread {
                val view: View = activity.layoutInflater.inflate(R.layout.bs_prefetch, null)
                // A second call replaces the stored reference, so only the newest loading sheet is
                // dismissed later.
                preFetchDialog = BottomSheetUtility.createBottomSheet(activity)
                preFetchDialog!!.setContentView(view)
                preFetchDialog!!.show()

                // The loader sheet has its own ad container, filled only when the layout contains
                // it.
                view?.findViewById<FrameLayout>(R.id.native_ad_insta_video_btmsheet_loader)?.let {
                    Utils.nativeAdBtmSheet(activity, false, it)
                }
            }
        }
    }

    override fun onUnFetched(message: String?, videoDetailsModel: VideoDetailsModel?) {
        if (ThemeUtils.isActivityAlive(activity)) {
            activity.runOnUiThread {
                // Re-checked because the activity can finish between posting this block and
                // running it.
                if (!ThemeUtils.isActivityAlive(activity)) return@runOnUiThread
                // Already on the UI thread, so this inner call runs at once and the sheet is built
                // before the toast below.
                activity.runOnUiThread {
                    preFetchDialog?.dismiss()
                    val view: View = activity.layoutInflater.inflate(R.layout.bs_parser, null)
                    val dialog = BottomSheetUtility.createBottomSheet(activity)
                    dialog.setContentView(view)
                    dialog.show()
                    dialog.setCanceledOnTouchOutside(true)
                    val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
                    }

                    view.findViewById<View>(R.id.videometadataholder).minimumHeight = 900

                    BottomSheetUtility.fileNameTextView = dialog.findViewById(R.id.videofileName)
                    if (!TextUtils.isEmpty(fileName)) {
                        BottomSheetUtility.fileNameTextView!!.text = fileName
                    }
                    try {
                        if (!TextUtils.isEmpty(ext) && ext.endsWith("mp3")) {
                            val watchNow = dialog.findViewById<View>(R.id.watchNow) as TextView
                            watchNow.text = "PLAY AUDIO"
                        }
                    } catch (ignored: Exception) {
                    }

                    val rename = dialog.findViewById<View>(R.id.rename) as ImageView
                    rename.setOnClickListener { BottomSheetUtility.showDialogForNewFileName(activity, BottomSheetUtility.fileNameTextView!!.text.toString()) }

                    val thumbnailImageView = view.findViewById<View>(R.id.imageThumbnail) as ImageView
                    // A null model loads nothing, so the placeholder stays.
                    Glide.with(activity)
                            .load(videoDetailsModel?.bitmap)
                            .placeholder(com.example.resources.R.drawable.b0)
                            .into(thumbnailImageView)

                    val durationTextView = dialog.findViewById<TextView>(R.id.downloadCompletedSize)
                    // Only runs when a duration exists; duration and size share one line here,
                    // without the "Duration -" prefix used in onFetched.
                    videoDetailsModel?.duration?.let {
                        val t = "$it   Size ${videoDetailsModel?.formatedsize}"
                        if (!TextUtils.isEmpty(t)) {
                            // Trims leading and trailing whitespace and control characters
                            var st = 0
                            // Moves st forward past characters with code at or below space, then
                            // moves et back the same way. Example: "03:20   Size 4 MB\n" keeps st
                            // at 0, drops the trailing newline, and stops et at "B".
                            var et = t.length - 1
                            var startFound = false
                            while (st <= et) {
                                val startCondition = if (!startFound) t[st].code <= ' '.code else t[et].code <= ' '.code
                                if (!startFound) {
                                    if (!startCondition) startFound = true else st++
                                } else {
                                    if (!startCondition) break
                                    et--
                                }
                            }
                            // et + 1 is needed because subSequence's end index is exclusive.
                            durationTextView!!.text = t.subSequence(st, et + 1).toString()
                        }
                    }

                    dialog.findViewById<View>(R.id.downloadButton).apply {
                        // As in onFetched, the public mode is set when the sheet is built.
                        DownloadManager.setIsPrivateDownload(false)
                        this!!.setOnClickListener {
                            // Dismissal and queuing both happen inside the coroutine, through
                            // downloadUnfetchedVideoDetails.
                            activity.lifecycleScope.launch {
                                downloadUnfetchedVideoDetails(
                                    dialog,
                                    activity,
                                    title,
                                    fileName,
                                    videoDetailsModel,
                                    ext,
                                    videoData
                                )
                            }
                        }
                    }

                    val watchNow = dialog.findViewById<View>(R.id.watchNow)!!
                    watchNow.setOnClickListener {
                        try{
                            val videoFileInfoList = ArrayList<VideoFileInfo>()

                            val videoFileInfo = VideoFileInfo().apply {
                                this.file_path = videoData
                                this.file_name = videoData
                            }
                            videoFileInfoList.add(videoFileInfo)
                            ExoPlayerDataHolder.setVideoList(videoFileInfoList)
                            VideoDataHolder.INSTANCE.videoPlayed = false

                            PlayerLauncher.launch(activity, 0L,0)
                        }catch (e:Exception){
                            ToastFactory.create(activity,activity.getString(R.string.video_streaming_link_is_not_valid)).show()
                        }
                    }
                }
                // Shown after the details sheet opens, telling the user that only partial details
                // are available.
                ToastFactory.createWithDuration(activity, activity.getString(R.string.unable_to_fetch_more_video_details), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Queues the video whose details could not be read, as far as it is known. */
    private suspend fun downloadUnfetchedVideoDetails(
        dialog: BottomSheetDialog, activity: FragmentActivity, title: String, fileName: String,
        videoDetailsModel: VideoDetailsModel?, ext: String, videoData: String
    ) {
        // Guarded so that dismissing a sheet that is already closed is skipped.
        if (dialog.isShowing) dialog.dismiss()
        // A null model is replaced by an empty one that carries only the title, so
        // insertParsedVideo always receives a model.
        insertParsedVideo(activity, videoDetailsModel ?: VideoDetailsModel().apply { this.title = title }, ext, videoData)
    }
}
