package com.beldarex.hiderx.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.beldarex.hiderx.BaseParentActivityHiderx
import com.beldarex.hiderx.R
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.fragments.HiddenAudiosFragment
import com.beldarex.hiderx.fragments.UploadAudiosFragment
import com.next.gen.sdk.AsdFmEvents
import listeners.AddFilesListener
import playlist.PlaylistHelper
import utils.FileManager

/**
 * Vault audio screen: the hidden audios, the picker that hides more, and playback. Leaving the app
 * re-asks for the PIN, except for the screen's own exits (player, share).
 */
class AudiosActivity : BaseParentActivityHiderx(), AddFilesListener {
    private var pendingPasswordIntent: Intent? = null
    private var suppressLock = false
    var isFromHomeScreen = false
    private var audiosFragment: HiddenAudiosFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        isFromHomeScreen = intent.getBooleanExtra("FROM_HOME_SCREEN", false)
        if (savedInstanceState != null) {
            audiosFragment = supportFragmentManager.fragments.filterIsInstance<HiddenAudiosFragment>().firstOrNull()
            audiosFragment?.listener = this
        } else if (isFromHomeScreen) {
            onPathSelected(FileManager.getAudiosPath())
        } else {
            audiosFragment = HiddenAudiosFragment().apply { listener = this@AudiosActivity }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, audiosFragment!!)
                .commitAllowingStateLoss()
        }
        // The picker closes by popping the back stack: the list reloads once it is back on top.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) === audiosFragment) audiosFragment?.refreshData()
        }
        loadBannerAd(27)
    }

    override fun onPathSelected(path: String) {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, UploadAudiosFragment.newInstance(path))
            .addToBackStack(null).commit()
    }

    /** Set before the screen's own exits so the pause they cause does not lock the vault. */
    fun setNavigatingInternally(value: Boolean) {
        suppressLock = value
    }

    /** Plays [audios] from [pos] in the audio player. */
    fun openHiddenFile(audios: List<HiddenFiles>, pos: Int) {
        AsdFmEvents.track(this, "vault_file_opened", mapOf("file_type" to "audio"))
        suppressLock = true
        PlaylistHelper.setPlaylist(ArrayList(audios.map { it.path }), pos)
        startActivity(PlaylistHelper.createIntent(this, true))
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
