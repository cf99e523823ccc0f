/*
 * Wires each home tile and the settings button to its screen and locks the vault when the user
 * leaves. Clicks set suppressLock, so the pause they cause queues nothing. Any other pause stores
 * a calculator Intent that the next onResume launches.
 */
package com.beldarex.hiderx.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.beldarex.hiderx.BaseParentActivityHiderx
import com.beldarex.hiderx.R

/** The vault's home: a tile per vault (photos, videos, audios, files) and the settings. */
open class HomeScreen : BaseParentActivityHiderx() {
    private var pendingPasswordIntent: Intent? = null
    /**
     * True only between an in-app navigation and the next onResume, and while the calculator
     * prompt is opening.
     */
    private var suppressLock = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hider_home)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        open(R.id.hider_photos, PhotosActivity::class.java)
        open(R.id.hider_videos, VideosActivity::class.java)
        open(R.id.hider_audios, AudiosActivity::class.java)
        open(R.id.hider_files, FilemanagerActivity::class.java)
        findViewById<View>(R.id.hider_settings).setOnClickListener {
            suppressLock = true
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        loadBannerAd(25)
    }

    /**
     * The same click wiring for the four tiles: a plain Intent with no extras, and no PIN prompt
     * on the pause it causes.
     */
    private fun open(id: Int, screen: Class<*>) = findViewById<View>(id).setOnClickListener {
        suppressLock = true
        startActivity(Intent(this, screen))
    }

    override fun onPause() {
        super.onPause()
        // Leaving the app locks the vault: the calculator asks for the PIN on return.
        if (!suppressLock) pendingPasswordIntent = Intent(this, CalculatorActivity::class.java)
            .putExtra("SET_PASS_WORD_EXTRA", true).putExtra("FROM_PAUSE", true)
    }

    override fun onResume() {
        super.onResume()
        // Cleared first so a later pause locks again. It is set back to true just below, so the
        // pause caused by opening the calculator does not queue a second prompt.
        suppressLock = false
        pendingPasswordIntent?.let {
            suppressLock = true
            startActivity(it)
            pendingPasswordIntent = null
        }
    }
}
