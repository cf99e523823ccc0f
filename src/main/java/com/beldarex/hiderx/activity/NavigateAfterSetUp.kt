/*
 * Picks the screen to open after the password step. A user coming from password setup who has no
 * saved recovery question goes to SecurityQuestion. Everyone else goes to one of two home screens,
 * chosen by a remote-config flag. Both reads run through runOnMainDispatcher.
 */
package com.beldarex.hiderx.activity

import android.content.Intent
import com.beldarex.hiderx.HiderUtils
import com.example.resources.RemoteConfigUtils
import com.example.resources.runOnMainDispatcher

internal suspend fun CalculatorActivity.navigateAfterSetUp(fromSetUpPassword: Boolean) {
    val question = runOnMainDispatcher {
        HiderUtils.getStringPref(this@navigateAfterSetUp, "hider_recovery_q")
    }
    // The question only matters on the setup path; returning users always go to a home screen.
    if (fromSetUpPassword && question.isNullOrEmpty()) {
        startActivity(Intent(this, SecurityQuestion::class.java))
    } else {
        val isDarkModeEnable = runOnMainDispatcher {
            RemoteConfigUtils.isEnableDmHiderx(this@navigateAfterSetUp)
        }
        if (isDarkModeEnable) {
            //show old home screen
            val intent = Intent(this, HomeScreenHiderxOld::class.java)
            // Both home screens receive the same extra.
            intent.putExtra("fromSetUpPassword", fromSetUpPassword)
            startActivity(intent)
        } else {
            val intent = Intent(this, HomeScreen::class.java)
            intent.putExtra("fromSetUpPassword", fromSetUpPassword)
            startActivity(intent)
        }
    }
}
