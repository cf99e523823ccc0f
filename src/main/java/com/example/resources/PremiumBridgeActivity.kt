/*
 * Acts as a bridge into the billing screen. onCreate loads a stored JSON string on the IO
 * dispatcher and launches IapBillingActivity with request code 10000. A RESULT_OK on request 10000
 * or 20000 goes through restartApp; any other result only finishes this activity.
 */
package com.example.resources

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import premium.PremiumChecker
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity

class PremiumBridgeActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // && binds tighter than ||, so this reads (10000 and OK) or (20000 and OK); for example,
        // request 10000 with RESULT_CANCELED reaches finish().
        if (
            requestCode == 10000 &&
            resultCode == RESULT_OK ||
            requestCode == 20000 &&
            resultCode == RESULT_OK
        ) {
            restartApp(activity = this)
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch(Dispatchers.IO) {
            val iapJsonData = PremiumChecker.loadString(this@PremiumBridgeActivity, "DefaultPackJsonData")
            IapBillingActivity.launch(
                this@PremiumBridgeActivity,
                10000,
                IapBillingActivity.Params(iapJsonData)
            )
        }
    }

    // Drops the cached ads and reopens the main screen
    private fun restartApp(activity: AppCompatActivity) {
        // If the activity is not alive, nothing runs here: no ad reset, no relaunch, and no
        // finish.
        if (ThemeUtils.isActivityAlive(activity)) {
            InterstitialManager.getOrCreateInstance().interstitialAd = null
            NativeAdProvider.getNativeAdHolder().nativeAd = null
            NativeAdHolder.getOrCreateInstance().nativeAd = null
            NativeAdManager.getOrCreateInstance().nativeAd = null
            InterstitialAdPreloadedSnippets.preloadAds()
            // finishAffinity closes this task's activities before the main screen is started by
            // its action string, with the string extra "true".
            finishAffinity()
            val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("hide_onboarding", "true")
            startActivity(intent)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
