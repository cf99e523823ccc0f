/*
 * Runs a vault folder screen built from a pager fragment of tabs, with upload and photo-viewer
 * fragments added on top in the same container and kept on the back stack. The pager reports
 * upload and open requests through UploadClickListener. Each request either runs at once or, when
 * RemoteConfigUtils reports the placeholder enabled, runs inside AdDisplayController's
 * interstitial callback. Closing an upload screen, coming back from the player or leaving the
 * photo viewer makes the visible tab's PlaceholderFragment reload. The launchingExternal flag is
 * shared by back handling, onPause and onResume, and it decides whether a pause queues a
 * CalculatorActivity password screen for the next resume.
 */
package com.beldarex.hiderx.activity

import app.data.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.beldarex.hiderx.R
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.fragments.PhotoViewerFragment
import com.beldarex.hiderx.fragments.PlaceholderFragment
import com.beldarex.hiderx.fragments.UploadPhotosFragment
import com.beldarex.hiderx.fragments.UploadVideosFragment
import com.example.resources.AdDisplayController
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.VideoDataHolder
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import databinding.CameraFolderBinding
import listeners.UploadClickListener
import pager.CameraPagerFragment
import player.PlayerLauncher
import helpers.ActivityHelper

class CameraFolderActivity :
    AppCompatActivity(),
    UploadClickListener {
    /**
     * After recreation onCreate finds this fragment again instead of adding a new one; the back
     * and result paths dereference it with !!, so it must be set before they run.
     */
    private var viewPagerFragment: CameraPagerFragment? = null
    lateinit var binding: CameraFolderBinding

    /**
     * Built in onPause and started and cleared in onResume; null means no password prompt is
     * waiting.
     */
    private var passwordIntent: Intent? = null
    // Set while leaving on purpose, so onPause does not ask for the password again
    private var launchingExternal = false

    /**
     * Wraps the base context through ThemeUtils before the activity attaches to it, which happens
     * ahead of onCreate.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }

    override fun onUploadVideos(path: String) {
        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_Floating_Add",
            "Coming_From",
            "Camera_GoToFolder_Videos",
            false
        )
        // With the placeholder flag off, the upload screen opens at once; otherwise it opens only
        // when the interstitial callback runs.
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            showUploadVideos(path)
        } else {
            AdDisplayController.showInterstitialWithFrequency(this) {
                showUploadVideos(path)
            }
        }
    }

    override fun onUploadPhotos(path: String) {
        AnalyticsHelper.logEventWithParam(
            this,
            "BTN_Floating_Add",
            "Coming_From",
            "Camera_GoToFolder_Photos",
            false
        )
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            showUploadPhotos(path)
        } else {
            AdDisplayController.showInterstitialWithFrequency(this) {
                showUploadPhotos(path)
            }
        }
    }

    override fun openFiles(
        hiddenFiles: List<HiddenFiles>,
        position: Int
    ) {
        // Only the tapped item's mimeType picks the route, so a null mimeType, or one that is
        // neither image nor video, opens nothing.
        if (hiddenFiles[position].mimeType?.startsWith("image") == true) {
            openHiddenFileFragment(hiddenFiles, position)
        } else if (hiddenFiles[position].mimeType?.startsWith("video") == true) {
            // Set before the player starts, so the pause it causes does not queue a password
            // prompt.
            launchingExternal = true

            // Every entry of hiddenFiles is copied, not only the tapped one, so position still
            // points at the tapped item; for example, position 2 starts on the third entry.
            val fileInfo = ArrayList<VideoFileInfo>()
            for (files in hiddenFiles) {
                val videoFileInfo = VideoFileInfo()
                videoFileInfo.file_path = files.path
                videoFileInfo.file_name = files.originalName
                fileInfo.add(videoFileInfo)
            }
            // The list and hidden mode go through shared holders, which must be filled before
            // PlayerLauncher.launch.
            ExoPlayerDataHolder.setVideoList(fileInfo)
            VideoDataHolder.setHiddenMode(true)
            if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
                // 7654 is the same request code that onActivityResult matches to reload the
                // current tab.
                PlayerLauncher.launch(this, 0L, position, 7654)
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    PlayerLauncher.launch(this, 0L, position, 7654)
                }
            }
        }
    }

    private fun openHiddenFileFragment(
        hiddenFiles: List<HiddenFiles>,
        position: Int
    ) {
        // The viewer is added over the pager and put on the back stack, so Back reaches the
        // PhotoViewerFragment branch of onBackPressed.
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.Q0,
                    PhotoViewerFragment.newInstance(
                        hiddenFiles as ArrayList<HiddenFiles>,
                        position,
                        null
                    )
                ).addToBackStack(null).commit()
        } else {
            AdDisplayController.showInterstitialWithFrequency(this) {
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.Q0,
                        PhotoViewerFragment.newInstance(
                            hiddenFiles as ArrayList<HiddenFiles>,
                            position,
                            null
                        )
                    ).addToBackStack(null).commit()
            }
        }
    }

    /**
     * Uses add, not replace, so the pager stays underneath and this fragment becomes the one
     * onBackPressed finds in the container.
     */
    fun showUploadVideos(path: String) {
        supportFragmentManager.beginTransaction()
            .add(R.id.Q0, UploadVideosFragment.newInstance(path)).addToBackStack(null)
            .commit()
    }

    private fun showUploadPhotos(path: String) {
        supportFragmentManager.beginTransaction()
            .add(R.id.Q0, UploadPhotosFragment.newInstance(path)).addToBackStack(null)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.applyTheme(this)
        super.onCreate(savedInstanceState)

        binding = CameraFolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // FLAG_SECURE keeps the window's content out of screenshots and recent-app thumbnails.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // After a configuration change the fragment manager restores the pager, so it only needs
        // this listener again; creating it only when it is absent avoids stacking a second pager.
        viewPagerFragment = supportFragmentManager.fragments
            .filterIsInstance<CameraPagerFragment>().firstOrNull()
        if (viewPagerFragment == null) {
            initViewPager()
        } else {
            viewPagerFragment!!.setUploadClickListener(this)
        }
    }

    fun initViewPager() {
        viewPagerFragment = CameraPagerFragment()
        viewPagerFragment!!.setUploadClickListener(this)
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.Q0, viewPagerFragment!!)
            .commitAllowingStateLoss()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the player's request code is handled; resultCode and data are not read.
        when (requestCode) {
            7654 -> {
                launchingExternal = true
                // instantiateItem returns the tab fragment already at the current index when one
                // exists, so the reload reaches the visible tab.
                val fragment = viewPagerFragment!!.binding.viewPager.adapter?.instantiateItem(
                    viewPagerFragment!!.binding.viewPager,
                    viewPagerFragment!!.binding.viewPager.currentItem
                ) as PlaceholderFragment
                fragment.refreshData(fragment.getCurrentPath())
            }
        }
    }

    override fun onBackPressed() {
        // findFragmentById returns the fragment most recently added to the container, so the
        // topmost screen decides what Back does.
        val fragment = supportFragmentManager.findFragmentById(R.id.Q0)
        when (fragment) {
            is UploadPhotosFragment -> {
                // Back first clears a selection; only with nothing selected does it reload the tab
                // with the upload screen's folder and then pop the upload screen.
                if (fragment.selectedPhotos.isEmpty()) {
                    val position = viewPagerFragment!!.binding.viewPager.currentItem
                    val tabFragment = viewPagerFragment!!.binding.viewPager.adapter
                        ?.instantiateItem(viewPagerFragment!!.binding.viewPager, position) as PlaceholderFragment

                    tabFragment.refreshData(fragment.currentFolderPath)

                    super.onBackPressed()
                } else {
                    fragment.clearSelection()
                }
            }

            is UploadVideosFragment -> {
                if (fragment.getSelectedVideos().isEmpty()) {
                    val position = viewPagerFragment!!.binding.viewPager.currentItem
                    val tabFragment = viewPagerFragment!!.binding.viewPager.adapter
                        ?.instantiateItem(
                            viewPagerFragment!!.binding.viewPager,
                            position
                        ) as PlaceholderFragment

                    tabFragment.refreshData(fragment.getCurrentPath())

                    super.onBackPressed()
                } else {
                    fragment.clearSelection()
                }
            }

            is CameraPagerFragment -> {
                // The visible tab gets the first chance to handle Back; indexes 0 to 2 map to the
                // three tab handlers, and any other index does nothing.
                val currentPosition = fragment.binding.viewPager.currentItem
                val currentFragment = fragment.binding.viewPager
                    .adapter?.instantiateItem(
                        fragment.binding.viewPager,
                        currentPosition
                    ) as PlaceholderFragment
                if (currentFragment.handlesBackPress()) {
                    when (currentPosition) {
                        0 -> currentFragment.onBackPressedFirstTab()
                        1 -> currentFragment.onBackPressedSecondTab()
                        2 -> currentFragment.onBackPressedThirdTab()
                    }
                } else {
                    // When the tab does not handle Back, the activity closes, and the flag keeps
                    // onPause from queuing a password prompt.
                    launchingExternal = true
                    super.onBackPressed()
                }
            }

            is PhotoViewerFragment -> {
                // The viewer is popped first and the visible tab then reloads its current path.
                launchingExternal = false
                super.onBackPressed()

                val fragment = viewPagerFragment!!.binding.viewPager.adapter?.instantiateItem(
                    viewPagerFragment!!.binding.viewPager,
                    viewPagerFragment!!.binding.viewPager.currentItem
                ) as PlaceholderFragment
                fragment.refreshData(fragment.getCurrentPath())
            }

            else -> {
                launchingExternal = true
                super.onBackPressed()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the app: ask for the password on return
        if (!launchingExternal) {
            passwordIntent = Intent(this, CalculatorActivity::class.java)
                .putExtra("SET_PASS_WORD_EXTRA", true)
                .putExtra("FROM_PAUSE", true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume so the next pause counts as leaving again; when a prompt is
        // waiting, the flag is raised before starting it, so this activity's own pause does not
        // queue another.
        launchingExternal = false
        passwordIntent?.let {
            launchingExternal = true
            startActivity(it)
            passwordIntent = null
        }
    }

    /**
     * Lets callers outside this class mark the next pause as intended.
     */
    fun setLaunchingExternal(
        launching: Boolean
    ) {
        launchingExternal = launching
    }
}
