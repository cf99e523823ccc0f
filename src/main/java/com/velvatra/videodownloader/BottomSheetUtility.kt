/*
 * Builds and shows the downloader's bottom-sheet dialogs: a rename dialog, plain message sheets,
 * an action menu for a saved download, and parse sheets that preview a found video before it is
 * downloaded. The companion keeps two pieces of shared state. fileNameTextView points at the
 * file-name label of the parse sheet built most recently, and newFileName holds the last text
 * entered in the rename dialog. The parse flows log an analytics event and hand the URL to
 * VideoDetailsFetcher with a listener object, which fills or opens a sheet once details arrive.
 * Download buttons launch coroutines on the activity's lifecycleScope, and watch buttons pass a
 * one-item list to ExoPlayerDataHolder before calling PlayerLauncher.launch.
 */
package com.velvatra.videodownloader

import player.PlayerLauncher
import app.data.AnalyticsHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.TextUtils
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.Glide
import com.example.resources.R
import com.example.resources.ThemeUtils
import com.example.resources.VideoDataHolder
import com.example.resources.showAdCallbackForPremium
import com.velvatra.videodownloader.R as ResourceIds
import com.velvatra.videodownloader.databinding.MenuBottomLayoutBinding
import com.velvatra.videodownloader.datamodel.DownloadVideo
import com.velvatra.videodownloader.fragments.ScriptModel
import com.velvatra.videodownloader.listeners.MenuDialogListener
import com.velvatra.videodownloader.utils.DownloaderFirebaseEventName
import com.velvatra.videodownloader.utils.Presenter
import com.velvatra.videodownloader.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import kotlinx.coroutines.launch
import toast.ToastFactory
import java.io.File
import java.util.ArrayList

/**
 * This class hold bottom sheet show functions
 *
 */

class BottomSheetUtility {
    /**
     * Everything here is static, so the two mutable fields below are shared by every sheet in the
     * process, and a newly built sheet replaces the previous sheet's label reference.
     */
    companion object {

        /**
         * The rename dialog's input callback writes this field. It starts empty and keeps the last
         * entered value until another rename replaces it.
         */
        var newFileName = ""
        /**
         * showInstaReelsBottomSheet and showParseDirectVideo set this field to the videofileName
         * view of the sheet they build. It can be null if that lookup found nothing, and readers
         * always see the most recently built sheet.
         */
        internal var fileNameTextView: TextView? = null
        /**
         * The arguments go unchanged, nulls included, into an ImageParserPresenter, which is
         * wrapped in a Presenter with 200 and started at once; all the parsing work happens inside
         * those objects.
         */
        fun imageParserBottomSheet(
            activity: ComponentActivity,
            imageSrc: String?,
            title: String,
            website: String?
        ) {
            Presenter(ImageParserPresenter(imageSrc, activity, title, website), 200).startTask()
        }

        /**
         * This overload works on a view the caller already inflated. A null imageSrc or website
         * becomes an empty string before ImageParseTask receives it, and the callback is passed
         * through untouched.
         */
        fun imageParserBottomSheet(
            activity: ComponentActivity,
            dialogView: View,
            imageSrc: String?,
            title: String,
            website: String?,
            callback: () -> Unit
        ) {
            Presenter(
                ImageParseTask(
                    imageSrc ?: "",
                    activity,
                    dialogView,
                    title,
                    callback,
                    website ?: ""
                ), 200
            ).startTask()
        }

        /**
         * Starts an implicit intent with the custom action string, the caller's flags and a pos
         * extra of 0. If no activity resolves that action, startActivity throws
         * ActivityNotFoundException.
         */
        private fun playVideoWithFlag(activity: FragmentActivity, flags: Int) {
            val intent = Intent("VIDEO_PLAYER_ACTION_FILE_MANAGER_ASD")
            intent.flags = flags
            intent.putExtra("pos", 0)
            activity.startActivity(intent)
        }
        /**
         * The safe cast means this acts only when the activity is a BrowserActivity; any other
         * activity ignores the call without error.
         */
        internal fun setProgressTextView(activity: FragmentActivity, downloadItemSize: Int) {
            (activity as? BrowserActivity)?.showDownloadingBottomView(downloadItemSize)
        }

        /**
         * show new dailog for rename file name
         *
         * @param activity
         */
        internal fun showDialogForNewFileName(
            activity: Activity,
            oldFilename: String
        ) {

            val mOldFileName: String
            mOldFileName = oldFilename
            // In MaterialDialogs, the third argument of input, false, disallows empty input, so
            // the positive button stays disabled while the field is blank. The field is prefilled
            // with the old name.
            val mDailog = MaterialDialog.Builder(activity)
                .title(ResourceIds.string.rename_playlist_menu)
                .theme(Theme.LIGHT)
                .input(
                    "new_video_name", mOldFileName, false
                )
                { dialog: MaterialDialog, input: CharSequence? ->
                    val editText = dialog.inputEditText
                    // The entered text goes into the shared newFileName, not back to the caller.
                    // FileNameDialogListener, the positive action, is constructed with the old
                    // name only.
                    newFileName = editText?.text.toString()
                }
                .positiveText(ResourceIds.string.rename_playlist_menu)
                .negativeText(R.string.cancel)
                .onPositive(FileNameDialogListener(activity, mOldFileName))
                .onNegative { dialog, s ->
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            mDailog.show()
        }


        /**
         * @param activity activity that shows the connection bottom sheet
         */
        fun showConnectionBottomSheet(activity: Activity) {

            // Nothing is inflated unless ThemeUtils.isActivityAlive returns true; otherwise the
            // method returns without showing anything.
            if (ThemeUtils.isActivityAlive(activity)) {
                val view = activity.layoutInflater.inflate(R.layout.bottom_sheet_message, null)
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(view)
                dialog.show()
                // The close icon and the okay button both only dismiss the dialog. The !!
                // assertions throw if bottom_sheet_message lacks either view.
                val cancel = dialog.findViewById<ImageView>(ResourceIds.id.bs_cancel)
                cancel!!.setOnClickListener { dialog.dismiss() }
                dialog.setCanceledOnTouchOutside(true)
                val btnOkay = dialog.findViewById<TextView>(R.id.btn_okay)
                btnOkay!!.setOnClickListener { dialog.dismiss() }
            }

        }

        fun createBottomSheet(activity: Activity?): BottomSheetDialog {
            // The !! makes a null activity throw NullPointerException. Sheets built here use
            // CustomBottomSheetDialogTheme, while the message sheets use the default theme.
            return BottomSheetDialog(activity!!, ResourceIds.style.CustomBottomSheetDialogTheme)
        }

        fun getFileNameTextView(): TextView? {
            return fileNameTextView
        }

        fun setFileNameTextView(fileNameTextView: TextView?) {
            this.fileNameTextView = fileNameTextView
        }


        fun showInstaReelsBottomSheet(
            activity: FragmentActivity,
            videoData: String,
            videoDetailsModel: VideoDetailsModel?,
            fileName: String?,
            instaUrl: String?
        ) {

            val dialogView =
                activity.layoutInflater.inflate(ResourceIds.layout.bs_parser, null)
            val dialog = createBottomSheet(activity)
            dialog.setContentView(dialogView)
            dialog.show()
            dialog.setCanceledOnTouchOutside(true)

            // Repoints the shared label at this sheet's view, so later rename dialogs and
            // getFileNameTextView callers read this sheet.
            setFileNameTextView(dialog.findViewById(ResourceIds.id.videofileName))

            // design_bottom_sheet is Material's container view inside the dialog. Setting the
            // state to expanded and the peek height to the full screen height opens the sheet at
            // full height instead of its default peek.
            val bottomSheetInternal =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)


            val nativeadHolder: FrameLayout? =
                dialog.findViewById(ResourceIds.id.native_ad_insta_video_btmsheet)
            nativeadHolder?.let {
                Utils.nativeAdBtmSheet(activity, false, it)
            }

            bottomSheetInternal?.also {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.peekHeight =
                    Resources.getSystem().displayMetrics.heightPixels

            }

            // minimumHeight is in pixels, so 900 is not scaled by screen density.
            dialogView.findViewById<View>(ResourceIds.id.videometadataholder).minimumHeight = 900

            // A null or empty fileName leaves whatever text the layout already shows.
            if (!TextUtils.isEmpty(fileName)) {
                getFileNameTextView()?.text = fileName
            }
            val renameButton = dialog.findViewById<ImageView>(
                ResourceIds.id.rename
            )
            // The rename action is hidden for reels, so this sheet never opens
            // showDialogForNewFileName.
            renameButton!!.visibility = View.GONE

            val imageView = dialogView.findViewById<View>(ResourceIds.id.imageThumbnail) as ImageView

            // The !! requires a non-null videoDetailsModel and throws otherwise. After it, the
            // later uses of the model need no null checks.
            Glide.with(activity).load(videoDetailsModel!!.bitmap)
                .placeholder(R.drawable.video_placeholder).into(imageView)


            val downloadCompletedSize =
                dialog.findViewById<TextView>(ResourceIds.id.downloadCompletedSize)
            val downloadCompletedExt =
                dialog.findViewById<TextView>(ResourceIds.id.downloadCompletedExt)

            // Each label is filled only when its field is non-null. For example, a duration of
            // 00:30 shows as "Duration - 00:30". The size line prints formatedsize, although the
            // check is on size.
            if (videoDetailsModel.duration != null)
                downloadCompletedSize!!.text = "Duration - " + videoDetailsModel.duration

            if (videoDetailsModel.size != null)
                downloadCompletedExt!!.text =
                    " | Size " + videoDetailsModel.formatedsize + " | mp4 format"

            val downloadButton = dialog.findViewById<View>(ResourceIds.id.downloadButton)
            // The button dismisses the sheet, logs the reel event, then runs insertInstaReel on
            // lifecycleScope, which cancels the coroutine if the activity is destroyed.
            downloadButton!!.setOnClickListener {
                if (dialog.isShowing)
                    dialog.dismiss()

                AnalyticsHelper.logEventWithParam(
                    activity, "No._Of_Reels_Downloaded",
                    "insta_reels", "insta_reels", false
                )

                if (ThemeUtils.isActivityAlive(activity)) {
                    activity.lifecycleScope.launch {
                        insertInstaReel(
                            activity, instaUrl, videoDetailsModel,
                            videoData, fileName
                        )
                    }
                }
            }


            val watchNow = dialog.findViewById<View>(ResourceIds.id.watchNow)
            watchNow!!.setOnClickListener {
                try {
                    // Plays videoData straight from its URL as a single-item list, using it for
                    // both path and name. videoPlayed is reset first, and any exception becomes a
                    // toast instead of a crash.
                    val mFiles = ArrayList<VideoFileInfo>()
                    val videoFileInfo = VideoFileInfo()
                    videoFileInfo.file_path = videoData
                    videoFileInfo.file_name = videoData
                    mFiles.add(videoFileInfo)
                    ExoPlayerDataHolder.setVideoList(mFiles)
                    VideoDataHolder.INSTANCE.videoPlayed = false
                    PlayerLauncher.launch(activity, 0L, 0)
                } catch (e: Exception) {
                    ToastFactory.create(
                        activity,
                        activity.getString(ResourceIds.string.video_streaming_link_is_not_valid)
                    ).show()
                }
            }
        }

        /**
         * show bottom sheet dialog for menu
         */
        fun showMenuBottomSheetDialog(
            menuDialogListener: MenuDialogListener,
            context: Context,
            downloadVideo: DownloadVideo
        ) {
            // runCatching swallows any exception thrown while building the sheet, so a failure
            // shows no sheet and reports nothing.
            runCatching {
                val bottomSheetLayoutBinding =
                    MenuBottomLayoutBinding.inflate(LayoutInflater.from(context))
                val bottomSheetDialog = BottomSheetDialog(context)
                bottomSheetDialog.setContentView(bottomSheetLayoutBinding.root)
                val videoThumbNail = bottomSheetLayoutBinding.videoThumbNail
                videoThumbNail.loadUriForVideoDownloader(downloadVideo.storagePath)


                bottomSheetLayoutBinding.fileName.text = downloadVideo.name
                // The size label is read from the file on disk. File.length returns 0 for a
                // missing file, so the label would read 0 B.
                if (!TextUtils.isEmpty(downloadVideo.storagePath)) {
                    bottomSheetLayoutBinding.byfileSize.text = downloadVideo.storagePath?.let {
                        Formatter.formatFileSize(
                            context,
                            File(it).length()
                        )
                    }
                }
                bottomSheetLayoutBinding.closeBtmLayoutDeleteDuration.setOnClickListener {
                    bottomSheetDialog.dismiss()
                }

                bottomSheetLayoutBinding.play.setOnClickListener { view ->
                    menuDialogListener.onPlayClicked()
                    bottomSheetDialog.dismiss()
                }

                bottomSheetLayoutBinding.tvShare.setOnClickListener { view ->
                    downloadVideo.storagePath?.let {
                        menuDialogListener.onShareClicked(it, downloadVideo.fileType == "image")
                    }
                    bottomSheetDialog.dismiss()
                }

                bottomSheetLayoutBinding.tvCopyURL.setOnClickListener { view ->
                    downloadVideo.link?.let {
                        menuDialogListener.onCopyLink(it, downloadVideo.fileType == "image")
                    }
                    bottomSheetDialog.dismiss()
                }

                bottomSheetLayoutBinding.tvDelete.setOnClickListener { view ->
                    menuDialogListener.onDeleteClicked(downloadVideo)
                    bottomSheetDialog.dismiss()
                }
                bottomSheetDialog.show()
            }
        }

        /**
         * show dailog for message
         *
         * @param activity  activity
         * @param title     dailog title
         * @param message   dailog message
         */
        fun showMessageBottomSheet(activity: Activity, title: String?, message: String?) {


            // Uses the same layout and dismiss wiring as showConnectionBottomSheet, but also fills
            // the title and message views. Null text clears them.
            if (ThemeUtils.isActivityAlive(activity)) {
                val view = activity.layoutInflater.inflate(R.layout.bottom_sheet_message, null)
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(view)
                dialog.show()
                val mTitle = dialog.findViewById<TextView>(R.id.title)
                mTitle!!.text = title
                val mMessage = dialog.findViewById<TextView>(ResourceIds.id.message)
                mMessage!!.text = message

                val cancel = dialog.findViewById<ImageView>(ResourceIds.id.bs_cancel)
                cancel!!.setOnClickListener { dialog.dismiss() }
                dialog.setCanceledOnTouchOutside(true)
                val btnOkay = dialog.findViewById<TextView>(R.id.btn_okay)
                btnOkay!!.setOnClickListener { dialog.dismiss() }

            }
        }

        /**
         * show bottom sheet to parse direct download link
         *
         * @param activity          Activity
         * @param title             video title
         * @param fileName          file name
         * @param ext               file extension
         */
        fun showParseBottomSheet(
            activity: FragmentActivity, title: String?, videoData: String,
            fileName: String, ext: String
        ) {

            // Logs the load event, then returns at once. The sheet is built later by
            // ParseSheetFetchListener once the details fetch reports back, and a null title
            // reaches it as an empty string.
            AnalyticsHelper.logItemEvent(
                activity, DownloaderFirebaseEventName.FB_DOWNLOADER,
                DownloaderFirebaseEventName.FB_DOWNLOADER +
                        DownloaderFirebaseEventName.EVENT_LOAD_VIDEO, false
            )

            VideoDetailsFetcher().fetchDetailsModel(
                activity.applicationContext,
                videoData, ParseSheetFetchListener(activity, fileName, ext, title ?: "", videoData)
            )
        }

        fun showParseBottomSheetInstVideo(
            activity: FragmentActivity, videoData: String?,
            fileName: String?, ext: String, rootView: View?,
            videoList: List<ScriptModel>
        ) {

            // selectedUrl holds the chosen URL, its extension and the chosen position as text. The
            // position starts empty, and a null videoData becomes an empty URL. The listener
            // receives this same array, so its changes are shared.
            val selectedUrl = arrayOf(videoData ?: "", ext, "")

            AnalyticsHelper.logItemEvent(
                activity, DownloaderFirebaseEventName.FB_DOWNLOADER,
                DownloaderFirebaseEventName.FB_DOWNLOADER +
                        DownloaderFirebaseEventName.EVENT_LOAD_VIDEO, false
            )
            // The bs_prefetch sheet is shown right away, with its own native ad slot, while
            // details load. The listener receives this dialog so it can act on it when the fetch
            // ends.
            val view = activity.layoutInflater.inflate(ResourceIds.layout.bs_prefetch, null)
            val dialog = createBottomSheet(activity)
            dialog.setContentView(view)
            dialog.show()
            view?.findViewById<FrameLayout>(ResourceIds.id.native_ad_insta_video_btmsheet_loader)?.also {
                Utils.nativeAdBtmSheet(activity, false, it)
            }
            // videoList is copied into a new mutable list, so the listener's changes do not affect
            // the caller's list.
            VideoDetailsFetcher().fetchDetailsModel(activity.applicationContext, videoData,
                ShowParseBottomSheetInstVideoListener(activity, dialog, fileName, ext, videoData, videoList.toMutableList(), selectedUrl))

        }

        fun showParseDirectVideo(
            activity: FragmentActivity, dialog: View, videoData: String?,
            thumNail: String?, fileName: String?, ext: String,
            videoList: List<ScriptModel>, callback: () -> Unit
        ) {

            val selectedUrl = arrayOf(videoData ?: "", ext, "")
            AnalyticsHelper.logItemEvent(
                activity, DownloaderFirebaseEventName.FB_DOWNLOADER,
                DownloaderFirebaseEventName.FB_DOWNLOADER + DownloaderFirebaseEventName.EVENT_LOAD_VIDEO, false
            )
            // All view lookups and listener wiring run on the UI thread, so callers may invoke
            // this method from a background thread.
            activity.runOnUiThread {
                dialog.visibility = View.VISIBLE
                val downloadCompletedSize: TextView? =
                    dialog.findViewById(ResourceIds.id.downloadCompletedSize)
                val downloadCompletedExt: TextView? =
                    dialog.findViewById(ResourceIds.id.downloadCompletedExt)

                /**
                 *load native adds in bottom sheet
                 */
                val nativeadHolder: FrameLayout? =
                    dialog.findViewById(ResourceIds.id.native_ad_insta_video_btmsheet)
                nativeadHolder?.let {
                    Utils.nativeAdBtmSheet(activity, false, it)
                }

                // The details fetch starts before the rest of the wiring. Its listener receives
                // the two size and format labels, and either may be null.
                VideoDetailsFetcher().fetchDetailsModel(
                    activity.applicationContext, videoData,
                    DirectVideoDetailsListener(activity, downloadCompletedSize, downloadCompletedExt)
                )

                dialog.findViewById<View>(ResourceIds.id.videometadataholder).minimumHeight = 900

                setFileNameTextView(dialog.findViewById(ResourceIds.id.videofileName))

                // Unlike the reels sheet, this one asserts the label exists; a missing
                // videofileName view throws here.
                if (!TextUtils.isEmpty(fileName)) {
                    getFileNameTextView()!!.text = fileName
                }
                val renameButton =
                    dialog.findViewById<View>(ResourceIds.id.rename) as ImageView
                renameButton.setOnClickListener {
                    // The rename dialog is prefilled from the shared label at the time of the
                    // click, which may belong to a sheet built after this one.
                    showDialogForNewFileName(activity, getFileNameTextView()!!.text.toString())
                }

                val imageView =
                    dialog.findViewById<View>(ResourceIds.id.imageThumbnail) as ImageView
                Glide.with(activity).load(thumNail)
                    .placeholder(R.drawable.video_placeholder).into(imageView)

                val downloadButton =
                    dialog.findViewById<View>(ResourceIds.id.downloadButton)
                val scriptList = dialog.findViewById<RecyclerView>(ResourceIds.id.idvideoscript)
                // The script chooser appears only with two or more entries. A tap rewrites
                // selectedUrl and the format label; for example, size 12 MB and extension mp4 give
                // " | Size  12 MB | mp4 format ".
                if (videoList.size > 1) {
                    val scriptAdapter =
                        AdapterScript(videoList.toMutableList(), activity)
                    { hrefLink: String, mExt: String, size: String, position: Long ->
                        selectedUrl[0] = hrefLink
                        selectedUrl[1] = mExt
                        selectedUrl[2] = position.toString()
                        downloadCompletedExt!!.text = " | Size  $size | ${selectedUrl[1]} format "
                    }
                    scriptList!!.layoutManager = LinearLayoutManager(
                        activity,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    scriptList.adapter = scriptAdapter
                }


                // Every time this sheet is built, the private-download flag is reset to false,
                // before any download button is tapped.
                DownloadManager.setIsPrivateDownload(false)

                downloadButton!!.setOnClickListener {
                    // callback runs on every tap, before the premium or ad gate.
                    // showAdCallbackForPremium receives the premium action, the download action
                    // and the pref_browser_key key.
                    callback()
                    activity.showAdCallbackForPremium({
                        (activity as? BrowserActivity)?.openPremium()
                    }, {
                        // An empty selectedUrl[0], possible when videoData was null and no script
                        // was chosen, goes to saveParsedDirectVideo with the array. Any other URL
                        // is fetched again, and DirectVideoFetchListener takes over from there.
                        if (selectedUrl[0].isEmpty()) {
                            if (ThemeUtils.isActivityAlive(activity)) {
                                AnalyticsHelper.logItemEvent(
                                    activity,
                                    DownloaderFirebaseEventName.FB_DOWNLOADER + DownloaderFirebaseEventName.EVENT_DOWNLOAD,
                                    DownloaderFirebaseEventName.FB_DOWNLOADER, false
                                )
                                activity.lifecycleScope.launch {
                                    saveParsedDirectVideo(activity, selectedUrl, videoData, thumNail)
                                }

                            }
                        } else {
                            VideoDetailsFetcher().fetchDetailsModel(
                                activity.applicationContext, selectedUrl[0],
                                DirectVideoFetchListener(activity, selectedUrl)
                            )
                        }
                    }, "pref_browser_key")
                }

                val watchNow = dialog.findViewById<View>(ResourceIds.id.watchNow)
                // Playback always uses the original videoData, not selectedUrl, so choosing
                // another script does not change what plays. This toast text is a literal string,
                // unlike the reels sheet's string resource.
                watchNow!!.setOnClickListener {
                    try {
                        val videos = ArrayList<VideoFileInfo>()
                        val videoFileInfo = VideoFileInfo()
                        videoFileInfo.file_path = videoData
                        videoFileInfo.file_name = videoData
                        videos.add(videoFileInfo)
                        ExoPlayerDataHolder.setVideoList(videos)
                        VideoDataHolder.INSTANCE.videoPlayed = false
                        PlayerLauncher.launch(activity, 0L, 0)
                    } catch (e: Exception) {
                        ToastFactory.create(activity, "Video streaming link is not valid").show()
                    }
                }
            }
        }
    }
}
