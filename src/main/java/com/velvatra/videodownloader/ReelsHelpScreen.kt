package com.velvatra.videodownloader

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** How to download a reel: copy its link in Instagram and come back; the got-it button closes it. */
class ReelsHelpScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reels_help_screen)
        findViewById<android.view.View>(R.id.reels_help_ok).setOnClickListener { finish() }
    }
}
