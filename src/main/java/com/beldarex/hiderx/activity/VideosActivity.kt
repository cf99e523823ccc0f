/*
 * Hosts the hidden-videos list and the upload picker in one fragment container, and picks the
 * first fragment from restored state or the `FROM_HOME_SCREEN` extra. The list fragment sits at
 * the bottom without a back-stack entry, and each picker is pushed on top of it. A back-stack
 * listener refreshes the list whenever it is on top again. Playback copies the hidden files into
 * `ExoPlayerDataHolder` before `PlayerLauncher` starts, and some navigations go through an
 * interstitial first. `suppressLock` and `pendingPasswordIntent` make `onPause` queue a
 * `CalculatorActivity` password intent that `onResume` starts once.
 */
package com.beldarex.hiderx.activity

import helpers.ActivityHelper
import utils.FileManager
import listeners.AddFilesListener
import player.PlayerLauncher
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.beldarex.hiderx.BaseParentActivityHiderx
import com.beldarex.hiderx.R
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.fragments.HiddenVideosFragment
import com.beldarex.hiderx.fragments.UploadVideosFragment
import com.example.resources.AdConfig
import com.example.resources.AdDisplayController
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.VideoDataHolder
import com.example.resources.runOnIoDispatcher
import com.example.resources.showInterstitialAd
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import com.next.gen.sdk.AsdFmEvents

class VideosActivity : BaseParentActivityHiderx(), AddFilesListener {

    /**
     * Read once in `onCreate`. When it is true the activity opens straight into the picker at the
     * default videos path, and back from that picker finishes the activity.
     */
    private var fromHomeScreen = false

    fun isFromHomeScreen() = fromHomeScreen

    /**
     * Kept so that the back-stack listener, `onActivityResult` and back handling can reach the
     * list. After recreation it is looked up again from the restored fragments, and it stays null
     * if no list fragment exists.
     */
    private var videosFragment: HiddenVideosFragment? = null
    var pendingPasswordIntent: Intent? = null
    /**
     * When true, `onPause` skips queuing the password intent. `onResume` resets it to false.
     */
    var suppressLock = false
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            ThemeUtils.instance.wrapContext(newBase)
        )
    }

    private fun showHiddenVideos() {
        // Added without `addToBackStack`, so this fragment is the base of the container and every
        // pop returns to it.
        videosFragment = HiddenVideosFragment().apply {
            setFileAddListener(this@VideosActivity)
        }
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, videosFragment!!)
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.applyTheme(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos)
        // `FLAG_SECURE` blocks screenshots and hides the window contents in the recent-apps
        // preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        fromHomeScreen = intent.getBooleanExtra("FROM_HOME_SCREEN", false)

        lifecycleScope.launch {
            // On recreation the fragment manager has already restored the fragments. The restored
            // list gets its listener back instead of a duplicate list being added on top of it.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) {
                videosFragment = supportFragmentManager.fragments
                    .filterIsInstance<HiddenVideosFragment>().firstOrNull()
                videosFragment?.setFileAddListener(this@VideosActivity)
            } else if (!fromHomeScreen) {
                showHiddenVideos()
            } else {
                // The default path is read off the main thread before the picker is added.
                val defaultPath = runOnIoDispatcher {
                    FileManager.getVideosPath()
                }
                showUploadFragment(defaultPath)
            }
            loadBannerAd(27)

        }
        // The picker closes by popping the back stack (its back and hide buttons too): the list
        // reloads once it is back on top.
        supportFragmentManager.addOnBackStackChangedListener {
            // Identity comparison, so only the kept list instance triggers a refresh, and only
            // when it is the top fragment after a back-stack change.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) === videosFragment) videosFragment?.refreshData()
        }

    }

    /**
     * Called by the list fragment through `AddFilesListener` with the folder to browse. When the
     * placeholder check is on, the picker opens only from the interstitial callback.
     */
    override fun onPathSelected(path: String) {
        if (!RemoteConfigUtils.instance.isPlaceholderEnabled(this)) {
            showUploadFragment(path)
        } else {
            AdDisplayController.showInterstitialWithFrequency(this) {
                openUploadWithPath(path)
            }
        }
    }

    /**
     * Uses `add` instead of `replace`, so the list stays underneath with its state. The back-stack
     * entry lets a pop close the picker.
     */
    private fun showUploadFragment(path: String) {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, UploadVideosFragment.newInstance(path))
            .addToBackStack(null)
            .commit()
    }

    /**
     * `getOrNull` makes an out-of-range position report a null path to tracking instead of
     * throwing. The whole list is copied in order, so the same position selects the tapped video
     * in the player.
     */
    fun playHiddenVideos(hiddenVideos: List<HiddenFiles>, position: Int) {
        val hiddenFiles = hiddenVideos.getOrNull(position)
        AsdFmEvents.track(
            this,
            "vault_file_opened",
            mapOf("file_type" to ActivityHelper.getFileType(
                hiddenFiles?.path
            ))
        )
        // Set before the player or interstitial starts, so leaving for playback doesn't queue the
        // password screen.
        suppressLock = true
        val fileInfoList = ArrayList<VideoFileInfo>()

        for (hiddenVideo in hiddenVideos) {
            val fileInfo = VideoFileInfo()
            fileInfo.file_path = hiddenVideo.path
            fileInfo.file_name = hiddenVideo.originalName
            fileInfoList.add(fileInfo)
        }

        ExoPlayerDataHolder.setVideoList(
            fileInfoList
        )
        VideoDataHolder.setHiddenMode(true)

        if (!RemoteConfigUtils.instance.isPlaceholderEnabled(this)) {
            PlayerLauncher.launch(
                this,
                0L,
                position
            )
        } else {

            AdDisplayController.showInterstitialWithFrequency(
                this
            ) {
                openVideoAfterAd(position)
            }

        }

    }

    private fun openVideoAfterAd(position: Int) {
        PlayerLauncher.launch(
            this,
            0L,
            position
        )
    }

    private fun openUploadWithPath(path: String) {
        showUploadFragment(path)
    }

    private fun navigateBackFromUpload() {
        super.onBackPressed()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // Only results with request code 7654 reload the list.
        if (
            requestCode == 7654
        ) {
            videosFragment?.refreshData()
        }
    }

    override fun onBackPressed() {

        val fragment =
            supportFragmentManager
                .findFragmentById(R.id.fragment_container)

        when (fragment) {
            is UploadVideosFragment -> {
                // With videos selected, the first back press only clears the selection, and a
                // later press with nothing selected leaves the picker.
                if (
                    fragment.getSelectedVideos().isEmpty()
                ) {

                    if (fromHomeScreen) {
                        showInterstitialAd(this) { finishActivity() }
                    } else {
                        // Before the pop, the list is moved to the picker's current folder. After
                        // the interstitial, `super.onBackPressed` pops the picker, and the
                        // back-stack listener refreshes the list.
                        suppressLock = true
                        videosFragment?.setCurrentPath(fragment.getCurrentPath())

                        showInterstitialAd(this) { navigateBackFromUpload() }
                    }

                } else {
                    fragment.clearSelection()
                }
            }
            is HiddenVideosFragment -> {
                // At the root with nothing selected, the default back handling applies, which
                // closes the activity because the list has no back-stack entry. Otherwise the
                // fragment handles back itself. For any other fragment, or an empty container,
                // back does nothing.
                if (
                    fragment.isAtRoot() &&
                    fragment.getSelectedFiles().isEmpty()
                ) {
                    super.onBackPressed()
                } else {
                    fragment.onPressedBack()
                }
            }
        }
    }

    private fun finishActivity() {
        finish()
    }



    override fun onPause() {
        super.onPause()
        // Ask for the password again when the user comes back
        if (!suppressLock && !AdConfig.isSuppressAds()) {
            pendingPasswordIntent =
                Intent(this, CalculatorActivity::class.java)
                    .putExtra("SET_PASS_WORD_EXTRA", true)
            pendingPasswordIntent?.putExtra("FROM_PAUSE", true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, then set again before the queued intent starts, so the pause
        // caused by that launch doesn't queue a second password intent.
        suppressLock = false
        pendingPasswordIntent?.let {
            suppressLock = true
            startActivity(it)
            pendingPasswordIntent = null
        }
    }

}
