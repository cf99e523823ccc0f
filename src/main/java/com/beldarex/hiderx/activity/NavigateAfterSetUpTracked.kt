/*
 * Routes the user in the same way as navigateAfterSetUp and adds one tracking call on the
 * home-screen path only. The security-question branch starts its activity without tracking. The
 * preference and remote-config reads go through runOnMainDispatcher, as in the untracked version.
 */
package com.beldarex.hiderx.activity

import android.content.Intent
import com.beldarex.hiderx.HiderUtils
import com.example.resources.RemoteConfigUtils
import com.example.resources.runOnMainDispatcher

/**
 * Same as [navigateAfterSetUp], but calls [CalculatorActivity.trackVaultOpened]
 * before opening the home screen.
 */
internal suspend fun CalculatorActivity.navigateAfterSetUpTracked(fromSetUpPassword: Boolean) {
    val question = runOnMainDispatcher {
        HiderUtils.getStringPref(this@navigateAfterSetUpTracked, "hider_recovery_q")
    }
    if (fromSetUpPassword && question.isNullOrEmpty()) {
        startActivity(Intent(this, SecurityQuestion::class.java))
    } else {
        val isDarkModeEnable = runOnMainDispatcher {
            RemoteConfigUtils.isEnableDmHiderx(this@navigateAfterSetUpTracked)
        }
        // This runs after the flag is read and before either home activity starts, so it fires
        // once for either home screen.
        trackVaultOpened()
        if (isDarkModeEnable) {
            //show old home screen
            val intent = Intent(this, HomeScreenHiderxOld::class.java)
            intent.putExtra("fromSetUpPassword", fromSetUpPassword)
            startActivity(intent)
        } else {
            val intent = Intent(this, HomeScreen::class.java)
            intent.putExtra("fromSetUpPassword", fromSetUpPassword)
            startActivity(intent)
        }
    }
}
