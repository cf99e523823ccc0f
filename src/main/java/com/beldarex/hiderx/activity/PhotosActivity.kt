package com.beldarex.hiderx.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.beldarex.hiderx.BaseParentActivityHiderx
import com.beldarex.hiderx.R
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.fragments.HiddenPhotosFragment
import com.beldarex.hiderx.fragments.PhotoViewerFragment
import com.beldarex.hiderx.fragments.UploadPhotosFragment
import com.next.gen.sdk.AsdFmEvents
import listeners.AddFilesListener
import utils.FileManager

/**
 * Vault photo screen: the hidden photos, the gallery picker that hides more, and the viewer. Leaving
 * the app re-asks for the PIN, except for the screen's own exits (share).
 */
class PhotosActivity : BaseParentActivityHiderx(), AddFilesListener {
    private var pendingPasswordIntent: Intent? = null
    private var suppressLock = false
    var fromHomeScreen = false
    private var photosFragment: HiddenPhotosFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        fromHomeScreen = intent.getBooleanExtra("FROM_HOME_SCREEN", false)
        if (savedInstanceState != null) {
            photosFragment = supportFragmentManager.fragments.filterIsInstance<HiddenPhotosFragment>().firstOrNull()
            photosFragment?.addFilesListener = this
        } else if (fromHomeScreen) {
            onPathSelected(FileManager.getPhotosPath())
        } else {
            photosFragment = HiddenPhotosFragment().apply { addFilesListener = this@PhotosActivity }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, photosFragment!!)
                .commitAllowingStateLoss()
        }
        // The picker and the viewer close by popping the back stack: the list reloads once it is
        // back on top, so what they hid or unhid shows at once.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) === photosFragment) photosFragment?.refreshData(true)
        }
        loadBannerAd(27)
    }

    override fun onPathSelected(path: String) {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, UploadPhotosFragment.newInstance(path))
            .addToBackStack(null).commit()
    }

    /** Set before the screen's own exits so the pause they cause does not lock the vault. */
    fun setBackFromUpload(value: Boolean) {
        suppressLock = value
    }

    /** Opens the viewer on [position] of [hiddenPhotos]. */
    fun trackFileOpened(hiddenPhotos: List<HiddenFiles>, position: Int) {
        AsdFmEvents.track(this, "vault_file_opened", mapOf("file_type" to "image"))
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, PhotoViewerFragment.newInstance(ArrayList(hiddenPhotos), position, null))
            .addToBackStack(null).commit()
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
        else super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        if (!suppressLock) pendingPasswordIntent = Intent(this, CalculatorActivity::class.java)
            .putExtra("SET_PASS_WORD_EXTRA", true).putExtra("FROM_PAUSE", true)
    }

    override fun onResume() {
        super.onResume()
        suppressLock = false
        pendingPasswordIntent?.let {
            suppressLock = true
            startActivity(it)
            pendingPasswordIntent = null
        }
    }
}
