/*
 * Hosts the vault file manager. It picks a root screen from the launch extras, stacks upload
 * screens over the hidden-files browser, and sends a tapped hidden file by its MIME type to a
 * gallery, video player, audio playlist, PDF viewer or outside app. The launchingExternal flag is
 * shared state. The paths that start another activity set it first, so onPause can tell an
 * intended launch from the user leaving; otherwise onPause queues a CalculatorActivity intent that
 * onResume starts. Back presses walk browser folders, clear upload selections, then pop screens
 * while handing the upload folder back to the browser and refreshing it.
 */
package com.beldarex.hiderx.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import playlist.PlaylistHelper
import com.beldarex.hiderx.R
import com.beldarex.hiderx.UploadFilesFragment
import com.beldarex.hiderx.dataclass.FileDataClass
import com.beldarex.hiderx.fragments.HiddenFilesFragment
import com.beldarex.hiderx.fragments.PhotoViewerFragment
import com.beldarex.hiderx.fragments.UploadAudiosFragment
import com.beldarex.hiderx.fragments.UploadPhotosFragment
import com.beldarex.hiderx.fragments.UploadVideosFragment
import com.example.resources.AdConfig
import com.example.resources.AdDisplayController
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.VideoDataHolder
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import com.next.gen.sdk.AsdFmEvents
import app.data.AnalyticsHelper
import app.data.ErrorDialog
import app.data.PdfRendererHolder
import helpers.ActivityHelper
import utils.FileManager
import extensions.getMimeType
import listeners.AddFilesListener
import logging.Logger
import player.PlayerLauncher
import java.io.File

class FilemanagerActivity : AppCompatActivity(), AddFilesListener {

    /**
     * Browser that is the root screen unless OPEN_OTHERS or FROM_HOME_SCREEN says otherwise;
     * upload screens and results from other activities refresh it, and setCurrentPath moves it to
     * the folder an upload screen was working in.
     */
    private var hiddenFilesFragment: HiddenFilesFragment? = null
    /**
     * Most recent instance of each upload screen. Back handling reads its folder and selection.
     * The photo, audio and video references are cleared once their screen is popped; this one is
     * not.
     */
    private var filesFragment: UploadFilesFragment? = null
    private var photosFragment: UploadPhotosFragment? = null
    private var audiosFragment: UploadAudiosFragment? = null
    private var videosFragment: UploadVideosFragment? = null

    /**
     * While true, onPause does not queue the lock screen. onResume resets it to false, so each set
     * covers one pause only.
     */
    private var launchingExternal = false
    /**
     * Lock-screen intent queued by onPause and consumed, then cleared, by the next onResume.
     */
    private var pendingIntent: Intent? = null
    private var openOthers = false
    /**
     * Filter text handed to the browser when OPEN_OTHERS is set; a null value becomes an empty
     * filter.
     */
    private var pathToOpen: String? = ""

    override fun attachBaseContext(newBase: Context) {
        val wrappedContext = ThemeUtils.wrapContext(newBase)
        super.attachBaseContext(wrappedContext)
    }

    /**
     * When true, backing out of an upload screen with nothing selected finishes the activity
     * instead of returning to the browser.
     */
    private var fromHomeScreen = false

    /** Opens a hidden file of a type that no vault screen shows in an app that views it. */
    fun onFileSelected(fileDataClass: FileDataClass?) {
        // A null item returns without setting the flag or launching anything.
        val item = fileDataClass ?: return
        launchingExternal = true
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", File(item.path))
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, item.mimeType ?: "*/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    fun openPdf(fileDataClass: FileDataClass) {
        try {
            // Set before the existence check and the ad, so the pause either one causes queues no
            // lock screen. It is reset when the file is missing or an exception escapes.
            launchingExternal = true
            val pdfFile = File(fileDataClass.path)
            if (pdfFile.exists()) {
                // When the placeholder flag is on, opening the viewer is handed to the
                // interstitial controller as its callback rather than called directly.
                if (RemoteConfigUtils.isPlaceholderEnabled(this)) {
                    AdDisplayController
                        .showInterstitialWithFrequency(this) {
                            openPdfViewer(this, fileDataClass)
                        }
                } else {
                    openPdfViewer(this, fileDataClass)
                }
            } else {
                launchingExternal = false
                Toast.makeText(this, "file does not exist", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            launchingExternal = false
            // Only a SecurityException gets a retry dialog. Its retry goes through onFileSelected,
            // an outside app, not the PDF viewer; other exceptions are only printed.
            if (e is SecurityException) {

                ErrorDialog(
                    this,
                    getString(com.example.resources.R.string.security_error_message),
                    com.example.resources.R.string.try_again
                ) { openFileOnUiThread(this, fileDataClass) }
            }
            e.printStackTrace()
        }
    }

    fun showHiddenFilesScreen() {
        // The browser is added without a back-stack entry, so it is the base screen that upload
        // screens and the gallery pop back to.
        hiddenFilesFragment = HiddenFilesFragment()
        hiddenFilesFragment!!.actionListener = this
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, hiddenFilesFragment!!)
            .commitAllowingStateLoss()
    }

    fun showFileGallery(allHiddenFiles: ArrayList<FileDataClass>, clickedindex: Int) {
        // Same ad gate as openPdf: with the placeholder flag on, the gallery is shown from the
        // interstitial callback.
        if (RemoteConfigUtils.isPlaceholderEnabled(this)) {
            AdDisplayController
                .showInterstitialWithFrequency(
                    this
                ) {
                    showGalleryFragment(
                        this,
                        clickedindex,
                        allHiddenFiles
                    )
                }
        } else {
            showGalleryFragment(
                this,
                clickedindex,
                allHiddenFiles
            )
        }
    }

    /**
     * Each upload screen logs the same button event, differing only in its Coming_From value. It
     * is then added over the current screen with a back-stack entry, so a back press pops it and
     * returns to the screen beneath.
     */
    private fun showAudiosFragment(currentFolder: String) {
        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_Floating_Add",
            "Coming_From",
            "Callock_File_Manager_Audios",
            false
        )
        audiosFragment = UploadAudiosFragment.newInstance(currentFolder)
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, audiosFragment!!)
            .addToBackStack(null).commit()
    }

    private fun showPhotosFragment(currentFolder: String) {
        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_Floating_Add",
            "Coming_From",
            "Callock_File_Manager_Photos",
            false
        )
        photosFragment = UploadPhotosFragment.newInstance(currentFolder)
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, photosFragment!!)
            .addToBackStack(null).commit()
    }

    private fun showVideosFragment(currentFolder: String) {
        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_Floating_Add",
            "Coming_From",
            "Callock_File_Manager_Videos",
            false
        )
        videosFragment = UploadVideosFragment.newInstance(currentFolder)
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, videosFragment!!)
            .addToBackStack(null).commit()
    }

    /**
     * createdFolder is passed to the new screen unchanged; onPathSelected sets it true only for
     * folders outside the known category paths.
     */
    fun showFilesFragment(targetFolder: String, createdFolder: Boolean) {
        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_Floating_Add",
            "Coming_From",
            "Callock_File_Manager_Files",
            false
        )
        filesFragment = UploadFilesFragment.newInstance(targetFolder, createdFolder)
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, filesFragment!!).addToBackStack(null)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, so it is in effect when the layout below is
        // inflated.
        ActivityHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filemanager)
        // FLAG_SECURE blocks screenshots and screen recording of the vault and blanks its preview
        // in the recent-apps list.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        fromHomeScreen = intent.getBooleanExtra("FROM_HOME_SCREEN", false)
        openOthers = intent.getBooleanExtra("OPEN_OTHERS", false)
        pathToOpen = intent.getStringExtra("PATH_TO_OPEN")
        // OPEN_OTHERS takes priority over FROM_HOME_SCREEN. With neither, the hidden-files browser
        // is the root. PATH_TO_OPEN is null when the extra is absent, replacing the "" default.
        // On recreation the restored fragments are reattached instead of adding new ones.
        if (savedInstanceState != null) {
            val restored = supportFragmentManager.fragments
            // The restored browser needs its listener set again, and with OPEN_OTHERS the
            // visibility and filter are reapplied from the intent. For upload screens the last
            // restored instance of each type is kept, being the latest one added.
            hiddenFilesFragment = restored.filterIsInstance<HiddenFilesFragment>().firstOrNull()
            hiddenFilesFragment?.actionListener = this
            if (openOthers) {
                hiddenFilesFragment?.hiddenVisible = true
                hiddenFilesFragment?.filterText = pathToOpen ?: ""
            }
            filesFragment = restored.filterIsInstance<UploadFilesFragment>().lastOrNull()
            photosFragment = restored.filterIsInstance<UploadPhotosFragment>().lastOrNull()
            audiosFragment = restored.filterIsInstance<UploadAudiosFragment>().lastOrNull()
            videosFragment = restored.filterIsInstance<UploadVideosFragment>().lastOrNull()
        } else if (openOthers) {
            hiddenFilesFragment = HiddenFilesFragment()
            hiddenFilesFragment!!.actionListener = this
            hiddenFilesFragment!!.hiddenVisible = true
            hiddenFilesFragment!!.filterText = pathToOpen ?: ""
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, hiddenFilesFragment!!)
                .commitAllowingStateLoss()
        } else if (fromHomeScreen) {
            // Here the upload-files screen becomes the root, with an empty target folder and no
            // browser beneath it. This is why every upload branch in onBackPressed finishes the
            // activity when fromHomeScreen is true.
            showFilesFragment("", false)
        } else {
            showHiddenFilesScreen()
        }
        // An upload screen that closes itself after hiding pops the back stack without a back
        // press: the browser reloads its folder whenever it is back on top.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) === hiddenFilesFragment) {
                hiddenFilesFragment?.refreshData()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Ad suppression also skips queuing the lock screen. The intent asks CalculatorActivity
        // for the password step and marks it as coming from a pause.
        if (!launchingExternal && !(AdConfig.isSuppressAds())) {
            pendingIntent = Intent(this, CalculatorActivity::class.java)
                .putExtra("SET_PASS_WORD_EXTRA", true)
            pendingIntent!!.putExtra("FROM_PAUSE", true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first, then set again just before the queued lock screen starts, so
        // that launch's own pause does not queue another. Example: the user presses Home, onPause
        // queues the intent, and on return onResume starts CalculatorActivity with the flag true.
        launchingExternal = false
        if (pendingIntent != null) {
            launchingExternal = true
            startActivity(pendingIntent)
            pendingIntent = null
        }
    }

    override fun onPathSelected(path: String) {
        // Prefixes are tested in order and the first match wins. Photo, audio and video folders
        // get their typed upload screens. Documents and others get the generic screen with
        // createdFolder false, and any other path is treated as a created folder with true.
        val paths = FileManager
        if (path.startsWith(paths.getPhotosPath())) {
            showPhotosFragment(path)
        } else if (path.startsWith(paths.getAudiosPath())) {
            showAudiosFragment(path)
        } else if (path.startsWith(paths.getVideosPath())) {
            showVideosFragment(path)
        } else if (path.startsWith(paths.getDocumentsPath())) {
            showFilesFragment(path, false)
        } else if (path.startsWith(paths.getOthersPath())) {
            showFilesFragment(path, false)
        } else {
            showFilesFragment(path, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 7654 is the request code startPlayerForResult gives PlayerLauncher. Any result code from
        // the player refreshes the browser.
        if (requestCode == 7654) {
            launchingExternal = true
            hiddenFilesFragment?.refreshData()
        }
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_container)
        // Inside a subfolder, back moves the browser up one level instead of leaving it.
        if (currentFragment is HiddenFilesFragment && !hiddenFilesFragment!!.atRootLevel) {
            currentFragment.navigateUp()
            return
        }

        if (currentFragment is UploadFilesFragment) {
            val uploadFilesFragment = currentFragment
            // With files selected, back only ends the selection. With none selected, isAllowed
            // decides whether this activity pops the screen or the screen handles the back press
            // itself.
            if (uploadFilesFragment.getSelectedFiles().isEmpty()) {
                if (filesFragment?.isAllowed()!!) {
                    if (fromHomeScreen) {
                        finish()
                    } else {
                        filesFragment?.resetLiveData()
                        // The browser is moved to the folder the upload screen worked in and
                        // refreshed before the pop, so newly hidden files are already listed when
                        // it reappears.
                        hiddenFilesFragment?.setCurrentPath(uploadFilesFragment.getTargetFolder())
                        hiddenFilesFragment?.refreshData()
                        uploadFilesFragment.cancelActionMode()
                        super.onBackPressed()
                    }
                } else {
                    uploadFilesFragment.onPressedBack()
                }
            } else {
                uploadFilesFragment.cancelActionMode()
            }
        } else if (currentFragment is UploadPhotosFragment) {
            // Photos, audios and videos follow the same rule: a non-empty selection is cleared and
            // the screen stays; an empty one pops the screen and drops its reference.
            if (currentFragment.selectedPhotos.isEmpty()) {
                if (fromHomeScreen) {
                    finish()
                } else {
                    hiddenFilesFragment?.setCurrentPath(photosFragment?.currentFolderPath)
                    hiddenFilesFragment?.refreshData()
                    photosFragment?.clearSelection()
                    photosFragment = null
                    super.onBackPressed()
                }
            } else {
                photosFragment?.clearSelection()
            }
        } else if (currentFragment is UploadAudiosFragment) {
            if (currentFragment.selectedAudios.isEmpty()) {
                if (fromHomeScreen) {
                    finish()
                } else {
                    hiddenFilesFragment?.setCurrentPath(audiosFragment?.currentFolder)
                    hiddenFilesFragment?.refreshData()
                    audiosFragment?.cancelSelection()
                    audiosFragment = null
                    super.onBackPressed()
                }
            } else {
                audiosFragment?.cancelSelection()
            }
        } else if (currentFragment is UploadVideosFragment) {
            if (currentFragment.getSelectedVideos().isEmpty()) {
                if (fromHomeScreen) {
                    finish()
                } else {
                    hiddenFilesFragment?.setCurrentPath(videosFragment?.getCurrentPath())
                    hiddenFilesFragment?.refreshData()
                    videosFragment?.clearSelection()
                    videosFragment = null
                    super.onBackPressed()
                }
            } else {
                videosFragment?.clearSelection()
            }
        } else if (currentFragment is PhotoViewerFragment) {
            // Leaving the gallery returns to the browser, which is refreshed after the pop because
            // files may have changed while viewing.
            launchingExternal = false
            super.onBackPressed()
            hiddenFilesFragment?.refreshData()
        } else {
            // Any other screen, including the browser at its root, falls to the default back
            // handling. The flag is set first so the pause this causes does not queue the lock
            // screen.
            launchingExternal = true
            super.onBackPressed()
        }
    }

    /**
     * Lets fragments mark their own launches of outside activities so onPause does not lock the
     * vault behind them.
     */
    fun setLaunchingExternal(newValue: Boolean) {
        launchingExternal = newValue
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as the Activity Result API requires. Only openPdfViewer launches
     * it.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> onLauncherResult(this, result) }

    fun openFileAt(listOfFiles: ArrayList<FileDataClass>, position: Int) {
        val fileDataClass = listOfFiles.getOrNull(position)
        // Analytics guesses the type from the path even when position is out of range, using an
        // empty path then. The dispatch below uses the stored mimeType, and an out-of-range index
        // there throws and lands in the outer catch.
        val mimeType = (fileDataClass?.path ?: "").getMimeType()
        val eventData = "file_type" to mimeType
        AsdFmEvents.track(
            this, "vault_file_opened",
            mapOf(eventData)
        )
        try {
            // Dispatch tests the MIME prefix, but the lists are filtered with contains. The
            // gallery index is the tapped file's place among images only. Example: [pdf, image A,
            // video, image B] at position 3 gives [A, B] and index 1.
            if (listOfFiles[position].mimeType?.startsWith("image") == true) {
                val fileDataClasses = ArrayList<FileDataClass>()
                val allHiddenFiles = ArrayList<FileDataClass>()
                allHiddenFiles.addAll(listOfFiles)
                for (hiddenFile in allHiddenFiles) {
                    if (hiddenFile.mimeType?.contains("image") == true) {
                        fileDataClasses.add(hiddenFile)
                    }
                }
                showFileGallery(
                    fileDataClasses,
                    fileDataClasses.indexOf(
                        listOfFiles[position]
                    )
                )
            } else if (listOfFiles[position].mimeType?.startsWith("video") == true) {
                launchingExternal = true
                // The start index is found by matching paths. Example: [image, video X, video Y]
                // at position 2 gives [X, Y] and currentVideoIndex 1. The range checks always pass
                // here, because listOfFiles[position] above would already have thrown.
                var currentVideoIndex = 0
                val fileDataClasses = ArrayList<FileDataClass>()
                val allHiddenFiles = ArrayList<FileDataClass>()
                allHiddenFiles.addAll(listOfFiles)
                for (hiddenVideo in allHiddenFiles) {
                    if (hiddenVideo.mimeType?.contains("video") == true) {
                        fileDataClasses.add(hiddenVideo)
                    }
                }
                val videoList = ArrayList<VideoFileInfo>()
                for (video in fileDataClasses) {
                    if (position < listOfFiles.size) {
                        if (position >= 0) {
                            if (listOfFiles[position].path == video.path) {
                                currentVideoIndex = fileDataClasses.indexOf(video)
                            }
                        }
                    }
                    val videoFileInfo = VideoFileInfo()
                    videoFileInfo.file_path = video.path
                    videoFileInfo.file_name = video.name
                    videoList.add(videoFileInfo)
                }

                // The playlist and hidden mode are stored in shared holders before the player
                // launches, so it reads them from there rather than from the intent.
                ExoPlayerDataHolder.setVideoList(
                    videoList
                )
                VideoDataHolder.setHiddenMode(true)
                if (RemoteConfigUtils
                        .isPlaceholderEnabled(this)
                ) {
                    AdDisplayController
                        .showInterstitialWithFrequency(this) {
                            startPlayerForResult(
                                this,
                                currentVideoIndex
                            )
                        }
                } else {
                    startPlayerForResult(this, currentVideoIndex)
                }
            } else if (listOfFiles[position].mimeType?.startsWith(
                    "audio"
                ) == true
            ) {
                launchingExternal = true
                val fileDataClasses = ArrayList<FileDataClass>()
                run {
                    val hiddenFiles = ArrayList<FileDataClass>()
                    hiddenFiles.addAll(listOfFiles)
                    for (hiddenAudio in hiddenFiles) {
                        if (hiddenAudio.mimeType?.contains("audio") == true) {
                            fileDataClasses.add(hiddenAudio)
                        }
                    }
                }
                // Audio uses the same path match to pick the start index. It passes plain paths to
                // PlaylistHelper, and the inner catch shows a toast if building or starting the
                // playlist intent fails.
                var currentAudioIndex = 0
                val fileList = ArrayList<String>()
                for (audio in fileDataClasses) {
                    if (position < listOfFiles.size) {
                        if (position >= 0) {
                            if (listOfFiles[position].path == audio.path) {
                                currentAudioIndex =
                                    fileDataClasses.indexOf(audio)
                            }
                        }
                    }
                    fileList.add(audio.path)
                }
                try {
                    val playerHelper = PlaylistHelper
                    playerHelper.setPlaylist(
                        fileList,
                        currentAudioIndex
                    )
                    val playerIntent: Intent = playerHelper.createIntent(this, true)
                    if (RemoteConfigUtils
                            .isPlaceholderEnabled(this)
                    ) {
                        AdDisplayController
                            .showInterstitialWithFrequency(
                                this
                            ) { startActivityDeferred(this, playerIntent) }
                    } else {
                        startActivity(playerIntent)
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, "No Apps found to open this file", Toast.LENGTH_LONG)
                        .show()
                }
            } else if (listOfFiles[position].mimeType?.startsWith(
                    "application/pdf"
                ) == true
            ) {
                openPdf(listOfFiles[position])
            } else {
                // Any other type, or a null MIME type, goes to an outside app through
                // onFileSelected.
                onFileSelected(listOfFiles[position])
            }
        } catch (e: Exception) {
            Toast.makeText(this, "No Apps found to open this file", Toast.LENGTH_LONG).show()
            Logger.getInstance().error(e.toString())
        }
    }

    companion object {
        /**
         * Only RESULT_OK from the PDF viewer clears the shared renderer held in PdfRendererHolder
         * and refreshes the browser.
         */
        private fun onLauncherResult(
            activity: FilemanagerActivity,
            result: ActivityResult
        ) {
            if (result.resultCode == RESULT_OK) {
                PdfRendererHolder.getOrCreateInstance().renderer = null
                if (activity.hiddenFilesFragment != null) {
                    activity.hiddenFilesFragment!!.refreshData()
                }
            }
        }

        private fun startPlayerForResult(
            activity: FilemanagerActivity,
            newPosition: Int
        ) {
            // The 7654 request code routes the player's result to onActivityResult; 0L is passed
            // through unchanged.
            PlayerLauncher.launch(activity, 0L, newPosition, 7654)
        }

        private fun showGalleryFragment(
            activity: FilemanagerActivity,
            pPosition: Int,
            pImages: ArrayList<FileDataClass>
        ) {
            // The gallery is added with a back-stack entry; onBackPressed's PhotoViewerFragment
            // branch pops it and refreshes the browser.
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, PhotoViewerFragment.newInstance(null, pPosition, pImages))
                .addToBackStack(null)
                .commit()
        }

        private fun openPdfViewer(activity: FilemanagerActivity, item: FileDataClass) {
            // An implicit intent by action string. It goes through resultLauncher so that
            // onLauncherResult sees how the viewer closed.
            activity.resultLauncher.launch(
                Intent("OPEN_PDF_VIEWER_FROM_FILE_MANAGER_SCANDOC")
                    .putExtra("pdf_file_url", item.path)
                    .putExtra("pdf_file_title", item.name)
                    .putExtra("pdf_file_directory", "dir")
                    .putExtra("enable_download", true).putExtra("from_assests", false)
                    .putExtra("FROM_PATH", true)
            )
        }

        private fun openFileOnUiThread(activity: FilemanagerActivity, item: FileDataClass) {
            // The error dialog's retry is posted to the UI thread and opens the file in an outside
            // app.
            activity.runOnUiThread { openFileNow(activity, item) }
        }

        private fun openFileNow(activity: FilemanagerActivity, item: FileDataClass) {
            activity.onFileSelected(item)
        }

        /**
         * Wrapper the audio branch hands to the interstitial controller, so the player starts from
         * the ad callback.
         */
        private fun startActivityDeferred(activity: FilemanagerActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
