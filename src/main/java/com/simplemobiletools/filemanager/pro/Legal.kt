package com.simplemobiletools.filemanager.pro

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.simplemobiletools.commons.ThemeUtils
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager

/** The legal page of the settings: the app's legal text, and the privacy policy one tap away. */
class Legal : BaseParentActivityFileManager() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyThemeOnCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal)
        loadBannerAd(32)
        findViewById<View>(R.id.backk_icon).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.privacy_policy).setOnClickListener {
            startActivity(Intent(this, ActivityForPrivacyPolicy::class.java))
        }
    }
}
