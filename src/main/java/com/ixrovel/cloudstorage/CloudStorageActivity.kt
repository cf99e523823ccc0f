/*
 * Runs the cloud storage flow in one activity. open swaps a fragment into fragment_container for
 * every Screen except SIGN_IN_INFO, which starts the Google sign-in intent instead. A successful
 * sign-in stores the account id and shows the file list. Ads and event logging go through a
 * process-wide AdLoader that the app can install through the companion; without one, NoAds is
 * used. Fragments reach shared state through getCloudAccountManager, settingsManager and the
 * public navigation methods.
 */
package com.ixrovel.cloudstorage

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import filemanager.files.fileexplorer.android.folder.R

/** Host of the cloud storage screens: each Screen's fragment goes into fragment_container. */
class CloudStorageActivity : AppCompatActivity() {
    enum class Screen { ADD, CHOOSE_PROVIDER, SIGN_IN_INFO, MANAGE_ACCOUNTS, SETTINGS, FILES }

    /** Ads and events, supplied by the app. */
    interface AdLoader {
        fun trackAction(action: String)
        fun showInterstitial(activity: Activity, onAdClosed: () -> Unit)
        fun loadBannerAd(activity: Activity, adContainer: FrameLayout)
        fun loadCollapsibleBannerAd(activity: Activity, adContainer: FrameLayout, position: String, function: ((Boolean) -> Unit)?)
        suspend fun isCollapsibleBannerAdEnabled(context: Context): Boolean
        fun loadInterstitial(activity: Activity)
        fun loadNativeAd(activity: Activity, adContainer: FrameLayout)
        suspend fun isAdEligible(context: Context) = isCollapsibleBannerAdEnabled(context)
        fun loadBanner(activity: Activity, adContainer: FrameLayout, position: String, onResult: (Boolean) -> Unit) =
            loadCollapsibleBannerAd(activity, adContainer, position, onResult)
    }

    /**
     * Used when no loader has been set. showInterstitial calls onAdClosed at once so callers
     * waiting on an ad carry on, collapsible banners report false, and banner and native
     * containers are hidden.
     */
    private object NoAds : AdLoader {
        override fun trackAction(action: String) {}
        override fun showInterstitial(activity: Activity, onAdClosed: () -> Unit) = onAdClosed()
        override fun loadBannerAd(activity: Activity, adContainer: FrameLayout) { adContainer.visibility = View.GONE }
        override fun loadCollapsibleBannerAd(activity: Activity, adContainer: FrameLayout, position: String, function: ((Boolean) -> Unit)?) { function?.invoke(false) }
        override suspend fun isCollapsibleBannerAdEnabled(context: Context) = false
        override fun loadInterstitial(activity: Activity) {}
        override fun loadNativeAd(activity: Activity, adContainer: FrameLayout) { adContainer.visibility = View.GONE }
    }

    companion object {
        /**
         * Held in the companion, so one loader serves every instance of this activity for the life
         * of the process; each setAdLoader call replaces it.
         */
        private var loader: AdLoader? = null
        @JvmStatic fun setAdLoader(adLoader: AdLoader) { loader = adLoader }
        @JvmStatic fun adLoader(): AdLoader = loader ?: NoAds
    }

    val settingsManager by lazy { CloudSettingsManager(this) }
    private val accountManager by lazy { CloudAccountManager(this) }
    private lateinit var adFrame: FrameLayout

    /**
     * Registered as a field initialiser, because the Activity Result API needs registration before
     * the activity starts. Only success is handled, so a cancelled or failed sign-in leaves the
     * current screen as it was.
     */
    private val signIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        GoogleSignIn.getSignedInAccountFromIntent(result.data).addOnSuccessListener { account ->
            accountManager.setAccountId(account.id)
            logEvent("sign_in_success")
            showScreen(Screen.FILES)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_storage)
        adFrame = findViewById(R.id.cloud_ad_frame)
        // On recreation the fragment manager restores the current fragment, so a first screen is
        // picked only on a fresh start: ADD when no account id is stored, otherwise FILES.
        if (savedInstanceState == null) {
            logEvent("open")
            showScreen(if (accountManager.getAccountId() == null) Screen.ADD else Screen.FILES)
        }
        adLoader().loadBannerAd(this, adFrame)
    }

    fun getCloudAccountManager() = accountManager

    fun setAccountInfo(name: String, value: String) = accountManager.setAccountInfo(name, value)

    fun logEvent(action: String) = adLoader().trackAction(action)

    /** Hides the activity's own banner while a screen shows one of its own. */
    fun setAdsHidden(hidden: Boolean) {
        // An empty frame stays hidden even when unhiding; for example, setAdsHidden(false) with
        // childCount 0 still gives GONE, so no blank strip shows before a banner is added.
        adFrame.visibility = if (hidden || adFrame.childCount == 0) View.GONE else View.VISIBLE
    }

    /** Replaces the current screen. */
    fun showScreen(screen: Screen) = open(screen, false)

    /** Opens a screen that back returns from. */
    fun navigateTo(screen: Screen) = open(screen, true)

    private fun open(screen: Screen, back: Boolean) {
        val fragment: Fragment = when (screen) {
            Screen.ADD, Screen.MANAGE_ACCOUNTS -> CloudStorageAddFragment()
            Screen.CHOOSE_PROVIDER -> CloudStorageAccountFragment()
            Screen.SETTINGS -> CloudSettingsFragment()
            Screen.FILES -> DriveFilesFragment()
            Screen.SIGN_IN_INFO -> {
                // Returns before any transaction, so the back flag is ignored and the current
                // fragment stays until sign-in succeeds.
                signIn.launch(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).signInIntent)
                return
            }
        }
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
        // Only navigateTo records the change, keyed by the screen name, so back restores the
        // replaced fragment; a showScreen replacement cannot be undone with back.
        if (back) transaction.addToBackStack(screen.name)
        transaction.commit()
    }
}
