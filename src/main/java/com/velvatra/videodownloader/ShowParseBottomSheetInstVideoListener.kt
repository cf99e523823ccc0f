/*
 * Turns a video detail fetch result into a bottom sheet that lets the user rename, preview and
 * download a parsed video. A successful result with a bitrate dismisses the pre-fetch dialog and
 * fills the sheet with a thumbnail, duration and size, plus a horizontal list of alternatives when
 * there are several. Picks from that list are written into the shared selectedUrl array, and the
 * download button branches on it. A failed result builds a similar sheet without the ad slot or
 * the list, shows a toast, and downloads through insertParsedVideo. All sheet work runs on the UI
 * thread and is skipped once the activity is no longer alive.
 */
package com.velvatra.videodownloader

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.resources.ThemeUtils
import com.example.resources.VideoDataHolder
import com.velvatra.videodownloader.fragments.ScriptModel
import com.velvatra.videodownloader.utils.DownloaderFirebaseEventName
import com.velvatra.videodownloader.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo

import app.data.AnalyticsHelper
import toast.ToastFactory
import player.PlayerLauncher

import kotlinx.coroutines.launch

/**
 * selectedUrl holds the chosen url, extension and size in slots 0, 1 and 2, so it needs at least
 * three elements; an empty slot 0 means no alternative was picked, and videoData is then saved as
 * it is.
 */
class ShowParseBottomSheetInstVideoListener(private val activity: FragmentActivity, private val preFetchDialog: BottomSheetDialog?, private val fileName: String?, private val ext : String, private val videoData : String?, private val videoList: MutableList<ScriptModel>,private val selectedUrl: Array<String>) : VideoDetailsFetcher.FetchDetailsListenerWithModel{
    override fun onPreFetch() {
    }
    override fun onFetched(videoDetailsModel : VideoDetailsModel?) {
        // Without a bitrate the result is dropped: the pre-fetch dialog stays up and no sheet is
        // built.
        if (videoDetailsModel?.bitrate == null) {
            return
        }
        // Dismissed before the liveness check, so a dead activity still loses its pre-fetch
        // dialog.
        preFetchDialog?.dismiss()
        if (!ThemeUtils.isActivityAlive(activity)) {
            return
        }
        // Inflation and dialog work are posted to the UI thread; if the call is already on it,
        // runOnUiThread runs the block at once.
        activity.runOnUiThread {
            val view = activity.layoutInflater.inflate(R.layout.bs_parser, null)
            val dialog = BottomSheetUtility. createBottomSheet(activity)
            dialog.setContentView(view)
            dialog.show()
            dialog.setCanceledOnTouchOutside(true)
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            val native_ad_insta_video_btmsheet = dialog.findViewById<FrameLayout?>(R.id.native_ad_insta_video_btmsheet)
            native_ad_insta_video_btmsheet?.let { Utils.nativeAdBtmSheet(activity, false, it) }

            bottomSheet?.let { bottomSheet ->
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // A peek height equal to the full screen height means a collapsed sheet still
                // shows at full height rather than partly.
                behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
            }
            val outerView = view.findViewById<View>(R.id.videometadataholder)
            outerView.minimumHeight = 900
            // Stored in a shared BottomSheetUtility field; the rename click reads that field's
            // text when tapped, not the fileName captured here.
            BottomSheetUtility.fileNameTextView = dialog.findViewById<TextView>(R.id.videofileName)
            if (!TextUtils.isEmpty(fileName)) {
                BottomSheetUtility.fileNameTextView!!.text = fileName
            }
            val rename: View? = dialog.findViewById(R.id.rename)
            rename!!.setOnClickListener {
                BottomSheetUtility.showDialogForNewFileName(activity,
                    BottomSheetUtility.fileNameTextView!!.text.toString()
                )
            }

            val fileSize: TextView? = dialog.findViewById(R.id.downloadCompletedSize)
            val fileExt: TextView? = dialog.findViewById(R.id.downloadCompletedExt)
            val imageThumbnail = view.findViewById<ImageView>(R.id.imageThumbnail)
            // The placeholder drawable shows until the bitmap loads.
            Glide.with(activity)
                .load(videoDetailsModel.bitmap)
                .placeholder(com.example.resources.R.drawable.b0)
                .into(imageThumbnail)
            // Each label is filled only when its field is non-null; otherwise the layout's own
            // text stays.
            if(videoDetailsModel.duration != null){
                fileSize!!.text = "Duration - "+videoDetailsModel.duration
            }
            if(videoDetailsModel.size != null){
                fileExt!!.text = " | Size ${videoDetailsModel.formatedsize} | mp4 format"
            }
            val downloadButton = dialog.findViewById<View>(R.id.downloadButton)
            val recyclerView = dialog.findViewById<RecyclerView?>(R.id.idvideoscript)
            // The alternatives list is shown only with two or more entries; with 0 or 1 the
            // RecyclerView gets no adapter, and selectedUrl keeps whatever the caller put in it.
            if (videoList.size > 1) {
                recyclerView!!.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                // The click callback copies the tapped item's url, ext and size into selectedUrl
                // slots 0 to 2 and rewrites the size label; for example, size 5 MB and ext webm
                // give " | Size 5 MB | webm format".
                val adapter = AdapterScript(
                    videoList as ArrayList<ScriptModel>,
                    activity as AppCompatActivity?
                ) { url: String, ext: String, size: String, id: Long ->
                    selectedUrl[0] = url
                    selectedUrl[1] = ext
                    selectedUrl[2] = size
                    fileExt!!.text =  " | Size $size | ${selectedUrl[1]} format"

                }
                recyclerView.adapter = adapter
            }
            // Marks the next download as non-private before any button is clicked.
            DownloadManager.setIsPrivateDownload(false)
            // Dismisses the sheet first, then branches on whether an alternative was chosen.
            downloadButton!!.setOnClickListener {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                // An empty slot 0 means nothing was picked, so videoData itself is saved along
                // with the thumbnail path; the launch runs in the activity's lifecycle scope and
                // is cancelled if the activity is destroyed.
                if(selectedUrl[0].isEmpty()){
                    if (ThemeUtils.isActivityAlive(activity)) {
                        AnalyticsHelper.logItemEvent(activity,
                            DownloaderFirebaseEventName.FB_DOWNLOADER + DownloaderFirebaseEventName.EVENT_DOWNLOAD,
                            DownloaderFirebaseEventName.FB_DOWNLOADER,
                            false
                        )

                        activity.lifecycleScope.launch {
                            saveParsedDirectVideo(activity, selectedUrl, videoData, videoDetailsModel?.bitmapPath)
                        }
                    }
                }else {
                    // A picked alternative needs its own details, so they are fetched for slot 0's
                    // url and the result goes to DirectVideoFetchListener with the same
                    // selectedUrl array; no analytics event is logged on this branch.
                    VideoDetailsFetcher().fetchDetailsModel(
                        activity.applicationContext,
                        selectedUrl[0],
                        DirectVideoFetchListener(activity, selectedUrl)
                    )

                }
            }


            // Plays videoData directly: a one-item list with videoData as both the path and the
            // name is stored in ExoPlayerDataHolder before the player starts with 0L and 0, and
            // any exception becomes an invalid-link toast.
            val watchNow: View? = dialog.findViewById(R.id.watchNow)
            watchNow!!.setOnClickListener {
                try {
                    val fileIdInfos: MutableList<VideoFileInfo?> = ArrayList()
                    val f = VideoFileInfo()
                    f.file_path = videoData
                    f.file_name = videoData
                    fileIdInfos.add(f)
                    ExoPlayerDataHolder.setVideoList(fileIdInfos)
                    VideoDataHolder.INSTANCE.videoPlayed = false
                    PlayerLauncher.launch(activity, 0L, 0)
                } catch (e: Exception) {
                    ToastFactory.error(activity, activity.getString(R.string.video_streaming_link_is_not_valid)).show()
                }
            }


        }
    }

    /**
     * Builds a reduced sheet from the partial model, with no ad slot and no alternatives list;
     * downloads go through insertParsedVideo with ext.
     */
    override fun onUnFetched(message: String?, videoDetailsModel: VideoDetailsModel?) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return
        }
        activity.runOnUiThread {
            if (!ThemeUtils.isActivityAlive(activity)) {
                return@runOnUiThread
            }
            // This call is already on the UI thread, so the inner block runs at once, before the
            // toast below.
            activity.runOnUiThread {
                preFetchDialog?.dismiss()
                val view = activity.layoutInflater.inflate(R.layout.bs_parser, null)
                val dialog = BottomSheetUtility. createBottomSheet(activity)
                dialog.setContentView(view)
                dialog.show()
                dialog.setCanceledOnTouchOutside(true)
                val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                bottomSheet?.let { bottomSheet ->
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
                }
                val outerView = view.findViewById<View>(R.id.videometadataholder)
                outerView.minimumHeight = 900
                BottomSheetUtility.fileNameTextView = dialog.findViewById<TextView>(R.id.videofileName)
                if (!TextUtils.isEmpty(fileName)) {
                    BottomSheetUtility.fileNameTextView!!.text = fileName
                }
                val rename: View? = dialog.findViewById(R.id.rename)
                rename!!.setOnClickListener {
                    BottomSheetUtility.showDialogForNewFileName(activity,
                        BottomSheetUtility.fileNameTextView!!.text.toString()
                    )
                }

                val fileInfo: TextView? = dialog.findViewById(R.id.downloadCompletedSize)

                val imageThumbnail = view.findViewById<ImageView>(R.id.imageThumbnail)
                // Needs a non-null model; the !! throws otherwise.
                Glide.with(activity)
                    .load(videoDetailsModel!!.bitmap)
                    .placeholder(com.example.resources.R.drawable.b0)
                    .into(imageThumbnail)

                // Despite its name, size holds the duration, and the text is built only when it is
                // present; for example, duration 1:05 and size 2 MB give "1:05   Size 2 MB".
                val size = videoDetailsModel!!.duration
                if(size!=null){
                    val fileInfoText = "$size   Size ${videoDetailsModel!!.formatedsize}"
                    if (!TextUtils.isEmpty(fileInfoText)) {
                        // Strip leading and trailing whitespace and control characters
                        var start = 0
                        var end = fileInfoText!!.length - 1
                        var startedTrim = false
                        // Any char whose code is at or below that of a space counts as trimmable.
                        // The loop first moves start forward past such chars, then moves end back.
                        // For example, "  ab " ends with start 2 and end 3, giving "ab"; an
                        // all-blank string ends with start past end and yields an empty string.
                        while (start <= end) {
                            val value = if (startedTrim) end else start
                            val matches = fileInfoText[value].code <= ' '.code
                            if (!startedTrim) {
                                if (!matches) {
                                    startedTrim = true
                                } else {
                                    start++
                                }
                            } else if (!matches) {
                                break
                            } else {
                                end--
                            }
                        }
                        fileInfo!!.text = fileInfoText.subSequence(start, end+1).toString()
                    }
                }


                val recyclerView = dialog.findViewById<RecyclerView?>(R.id.idvideoscript)

                val downloadButton = dialog.findViewById<View>(R.id.downloadButton)
                DownloadManager.setIsPrivateDownload(false)
                // Dismisses the sheet and logs the download-count event keyed by fileName. If the
                // activity is still alive, it also logs the downloader event and inserts the
                // parsed video in the lifecycle scope; videoData must be non-null here.
                downloadButton!!.setOnClickListener {
                    dialog.dismiss()
                    AnalyticsHelper.logEventWithParam(activity, "No._Of_Videos_Downloaded", fileName, fileName, false)

                    if (ThemeUtils.isActivityAlive(activity)) {
                        AnalyticsHelper.logItemEvent(activity,
                            DownloaderFirebaseEventName.FB_DOWNLOADER + DownloaderFirebaseEventName.EVENT_DOWNLOAD,
                            DownloaderFirebaseEventName.FB_DOWNLOADER,
                            false
                        )
                        activity.lifecycleScope.launch {
                            insertParsedVideo(activity, videoDetailsModel!!, ext, videoData!!)
                        }
                    }
                }

                val watchNow: View? = dialog.findViewById(R.id.watchNow)
                watchNow!!.setOnClickListener {
                    try {
                        val fileIdInfos: MutableList<VideoFileInfo?> = ArrayList()
                        val f = VideoFileInfo()
                        f.file_path = videoData
                        f.file_name = videoData
                        fileIdInfos.add(f)
                        ExoPlayerDataHolder.setVideoList(fileIdInfos)
                        VideoDataHolder.INSTANCE.videoPlayed = false
                        PlayerLauncher.launch(activity, 0L, 0)
                    } catch (e: Exception) {
                        ToastFactory.error(activity, activity.getString(R.string.video_streaming_link_is_not_valid)).show()
                    }
                }
            }
            // The toast is shown after the sheet, each time a failure reaches the UI thread with a
            // live activity.
            ToastFactory.makeText(activity, activity.getString(R.string.unable_to_fetch_more_video_details), 0).show()
        }
    }
}
