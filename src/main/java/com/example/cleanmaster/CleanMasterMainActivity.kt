/*
 * Hosts a storage-cleaning screen. On creation it reads its launch extras, fetches an interstitial
 * ad id on the IO dispatcher, and either shows or skips an ad depending on ad availability and how
 * the screen was opened. It then fills in used and free storage percentages. Tapping clean-up
 * swaps a CleanFragment in with a back-stack entry; when results arrive through
 * displayCleanResult, that entry is popped and a CleanerFragment takes its place. onBackPressed
 * walks this stack in reverse, and a successful purchase result resets shared ad state and
 * restarts the main screen.
 */
package com.example.cleanmaster

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.cleanup.CleanerFragment
import cleanup.StorageStats
import app.data.AnalyticsHelper
import com.example.fastcharging.SingletonStateHolder
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialManager
import com.example.resources.NativeAdManager
import com.example.resources.NativeAdProvider
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.showAdCallbackForPremium
import com.example.resources.showAdForId
import com.example.resources.showInterstitialAd
import com.example.resources.whenAdReady
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import com.simplemobiletools.commons.extensions.com.example.resources.capitalize
import app.docs.hide
import com.simplemobiletools.filemanager.pro.FilterDuplicateHomeScreen
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import premium.PremiumChecker
import databinding.CleanMasterMainBinding

class CleanMasterMainActivity : BaseParentActivityCleanMaster(), View.OnClickListener {
    /**
     * Kept so that repeated clicks do not stack a second cleaning fragment while the current one
     * is still added; see onClick.
     */
    private var cleanFragment: CleanFragment? = null
    /**
     * Also read by onBackPressed to toggle the result list. It is replaced only when the previous
     * instance is no longer added.
     */
    private var resultFragment: CleanerFragment? = null
    private lateinit var binding: CleanMasterMainBinding
    /**
     * Set once in onCreate from the FROM_NOTIFICATION extra. It switches the ad, analytics and
     * back-navigation paths.
     */
    private var fromNotification = false
    private var animationDuration: Long = 1500 // Adjust the duration as needed
    private var animationScale = 1.0f
    /**
     * Set on every onClick and cleared by the main-screen back paths. While it is true,
     * startAnimation returns without animating.
     */
    var cleanUpStarted = false
    /**
     * Replaced by displayCleanResult with the list it receives; the result fragment is handed the
     * same list.
     */
    private var cleanedItems = ArrayList<Any>()
    private var mainHandler: Handler? = null
    var filterDuplicateAllowed = false
    /**
     * Consumed by onBackPressed on the result screen: when true, the next back leaves without an
     * ad and the flag is reset to false.
     */
    var exitConfirmed = false
    /**
     * Read from the launch intent on first access rather than at construction, when the intent is
     * not yet attached.
     */
    private val openCleanUpFlag by lazy { intent.getBooleanExtra("open_clean_up", false) }
    private val fromShortcutWidget by lazy { intent.getBooleanExtra("isFromShortcutWgt", false) }
    /**
     * Stays empty until the onCreate coroutine or getOrFetchAdId fills it; getOrFetchAdId treats
     * empty as not yet fetched.
     */
    var adId: String = ""

    /**
     * Reached only as the goToAction of showAdCallbackForPremium in onCleanClick.
     */
    private fun allowFilterDuplicate() {
        filterDuplicateAllowed = true
        openFilterDuplicateScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val decorView = window.decorView
        super.onCreate(savedInstanceState)
        // initialize the binding

        binding = CleanMasterMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (PremiumChecker.isPremium()) {
            binding.D.hide()
        }

        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)

        // The id is looked up on the IO dispatcher and used back on the main thread. If no ad is
        // available and none is showing, a load-and-show is requested for that id. Otherwise the
        // ad state is reset and the available interstitial is shown from a post on the decor view.
        // Both shows are skipped for notification and shortcut-widget launches.
        lifecycleScope.launch {
            adId = withContext(Dispatchers.IO) {
                RemoteConfigUtils.getCleanMasterInterstitialId(this@CleanMasterMainActivity)
            }
            if (!InterstitialManager.isAdAvailable() && !InterstitialAdPreloadedSnippets.adShowing) {
                if (!getFromNotification() && !isFromShortcutWidget()) {
                    showAdForId(this@CleanMasterMainActivity, adId, null)
                }
            }
            else{
                setAdState(false)
                if (!getFromNotification() && !isFromShortcutWidget()) {
                    window.decorView.post {
                        showInterstitialAd(this@CleanMasterMainActivity) { }
                    }
                }
            }
        }

        // Notification launches get their own ad, requested half a second later with the
        // notification ad id, plus two analytics events. This runs alongside the coroutine above,
        // which skips its own show for such launches.
        if (fromNotification) {
            //show ad
            lifecycleScope.launch {
                delay(500)
                val adId = withContext(Dispatchers.IO) {
                    RemoteConfigUtils.getNotificationAdId(this@CleanMasterMainActivity)
                }
                showAdForId(this@CleanMasterMainActivity, adId, null)
            }
            AnalyticsHelper.logEventWithParam(this, "Notification", "opened",
                "clean_master", true)
            AnalyticsHelper.logEventWithParam(this, "Notification_opened", "type",
                "clean_master", true)

        }

        loadBannerAd(11)
        // The two sizes are read in separate IO hops. For example, a total of 64 and an available
        // size of 16 give 25.00% free and 75.00% used. A total of zero or less leaves both labels
        // unchanged and avoids dividing by zero.
        lifecycleScope.launch {
            val totalStorage = withContext(Dispatchers.IO) {
                StorageStats(this@CleanMasterMainActivity).totalSize()
            }
            val availableStorage = withContext(Dispatchers.IO) {
                StorageStats(this@CleanMasterMainActivity).availableSize()
            }

            if (totalStorage > 0) {
                val freePercentageValue = availableStorage * 100f / totalStorage
                val usedPercentageValue = 100f - freePercentageValue

                // String.format uses the default locale, so the decimal separator can differ
                // between devices.
                val usedPercentage = String.format("%.2f", usedPercentageValue)
                val freePercentage = String.format("%.2f", freePercentageValue)

                binding.O.text = "$usedPercentage%"
                binding.m.text = "$freePercentage%"
            }
        }
        ensureMainHandler()
        binding.E.text = capitalize(binding.E.text.toString())
        binding.k.setOnClickListener { onCleanClick(it) }
        binding.A.setOnClickListener { openFileManagerWithAd(it) }
        binding.t.setOnClickListener { openFileManagerWithoutAd(it) }
        binding.c.setOnClickListener { onBackButtonClick(it) }
        binding.D.setOnClickListener { onPremiumButtonClick(it) }
        // Both of these views route to this activity's onClick, which starts the clean-up.
        binding.d.setOnClickListener(this)
        binding.h.setOnClickListener(this)
        // A launch with open_clean_up set starts cleaning at once by simulating the click, only
        // after every listener above is attached.
        if (isOpenCleanUp()) {
            binding.h.performClick()

        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Falls back to a lookup on the calling thread when the onCreate coroutine has not stored the
     * id yet.
     */
    fun getOrFetchAdId(): String {
        if (adId.isEmpty()) {
            adId = RemoteConfigUtils.getCleanMasterInterstitialId(this)
        }
        return adId
    }

    /**
     * Registered through whenAdReady in the back paths.
     */
    private fun showAdBeforeExit() {
        showAdLoader(true)
    }

    /**
     * Calls the superclass back handling directly, bypassing this class's override so the exit
     * does not re-enter the ad logic.
     */
    private fun exitAfterAd() {
        super.onBackPressed()

    }

    override fun onBackPressed() {

        // The fragment in the slot used by onClick and showCleanedResultFragment decides which of
        // three back paths runs.
        val fragmentById = supportFragmentManager.findFragmentById(R.id.s)
        // If cleaning is still running, back only asks for confirmation and is consumed. Otherwise
        // it leaves the cleaning screen as a confirmed stop does.
        if (fragmentById is CleanFragment) {
            if(fragmentById.shouldConfirmStop()){
                fragmentById.showStopCleaningDialog()
                return
            }
            // Popping the cleaning entry returns to the main screen before resumeAndShowAd runs.
            supportFragmentManager.popBackStack()
            resumeAndShowAd()
            return
        }
        if (fragmentById is CleanerFragment) {
            // While the result list is shown, the first back press only switches the result
            // fragment's views back and clears listVisible, consuming the press.
            if (resultFragment?.listVisible == true) {
                resultFragment?.listVisible = false
                resultFragment?.getBinding()?.t?.visibility = View.VISIBLE
                resultFragment?.getBinding()?.h?.visibility = View.GONE
                resultFragment?.getBinding()?.c?.visibility = View.VISIBLE

            }
            else{
                // Shortcut-widget launches and a prior confirmation leave at once. Otherwise an ad
                // is requested with exitAfterAd as its completion, so the screen closes after the
                // ad, and showAdBeforeExit is registered through whenAdReady.
                if (isFromShortcutWidget() || exitConfirmed) {
                    exitConfirmed = false
                    super.onBackPressed()
                    return
                }
                val adId = getOrFetchAdId()
                whenAdReady {
                    showAdBeforeExit()
                }
                showAdForId(this, adId) { exitAfterAd() }

            }

        }
        else {
            if (isFromShortcutWidget()) {
                super.onBackPressed()
                return
            }
            // Notification launches go back immediately. Otherwise a coroutine checks isAdEnabled:
            // when it is true the screen leaves without an ad; else it leaves only from the
            // interstitial's callback. Each branch clears cleanUpStarted and ensures the handler
            // after the superclass back.
            if (fromNotification) {
                super.onBackPressed()
                cleanUpStarted = false
                ensureMainHandler()
            } else {
                lifecycleScope.launch {

                    if (isAdEnabled()) {
                        super.onBackPressed()
                        cleanUpStarted = false
                        ensureMainHandler()
                    } else {
                        whenAdReady {
                            showAdBeforeExit()
                        }

                        showInterstitialAd(this@CleanMasterMainActivity) {
                            super.onBackPressed()
                            cleanUpStarted = false
                            ensureMainHandler()
                        }
                    }
                }
            }

            // Runs right after the immediate back above, so notification launches end by opening
            // the splash action with the notification flag carried on, then finishing.
            if (fromNotification) {
                val intent = Intent("ACTION_FILE_MANAGER_SPLASH_SCREEN")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("FROM_NOTIFICATION", true)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * The analytics event and cleanUpStarted run on every click. The isAdded check keeps repeated
     * clicks from adding duplicate cleaning entries.
     */
    override fun onClick(v: View) {
        AnalyticsHelper.logEventWithParam(this,"Clean_Master", "Clean_Up","Clean_Up",false)
        cleanUpStarted = true
        val fm = supportFragmentManager
        if (cleanFragment == null || !cleanFragment!!.isAdded) {
            cleanFragment = CleanFragment()
            val transaction = fm.beginTransaction()
            transaction.replace(R.id.s, cleanFragment!!).addToBackStack("")
            transaction.commit()
        }
    }

    /**
     * Called with the freed-size text and the cleaned items when cleaning finishes. It stores the
     * list and defers the fragment swap until the screen is resumed.
     */
    fun displayCleanResult(
        sizeCleaned: String,
        listItemsCleaned: ArrayList<Any>
    ) {
        try {
            // Store the cleaned items.
            cleanedItems = listItemsCleaned
            // Update UI on the main thread once the screen is resumed, as the swap can't be
            // committed while the screen's state is saved.
            lifecycleScope.launch { withResumed { showCleanedResultFragment(sizeCleaned, listItemsCleaned) } }
        } catch (e: IllegalStateException) {
            // Ignored.
        }
    }

    /**
     * Must be called on a thread with a Looper, since myLooper returns null otherwise and the
     * assertion throws. The handler is created only on the first call.
     */
    private fun ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = Handler(Looper.myLooper()!!)
        }
    }

    /**
     * Pops the cleaning entry before adding the result, so back from the result screen never lands
     * on the cleaning fragment. setAdState(false) runs even when the swap is skipped or fails.
     */
    private fun showCleanedResultFragment(
        cleanedResult: String,
        listItemsCleaned: ArrayList<Any>
    ) {
        // Skipped when a result fragment is already added, so repeated results do not stack extra
        // screens.
        if (resultFragment == null || !resultFragment!!.isAdded) {
            try {
                resultFragment = CleanerFragment()
                resultFragment!!.sizeText = cleanedResult
                resultFragment?.items = listItemsCleaned
                supportFragmentManager.popBackStack()
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.s, resultFragment!!).addToBackStack("")
                transaction.commit()
            } catch (e: Exception) {
                // Ignore failures while showing the result screen.
            }
        }
        setAdState(false)

    }


    /**
     * Produces a pulse in which the scale climbs from 1 to 1.7 and repeats indefinitely, while the
     * fade runs once over animationDuration. Because the scale animator never finishes on its own,
     * its end listener fires only if it is cancelled or ended. The alpha listener fires after the
     * single fade.
     */
    fun startAnimation(view: View) {
        if (cleanUpStarted) return
        val scaleAnimator = ValueAnimator.ofFloat(1f, 1.7f)
        scaleAnimator.duration = animationDuration
        scaleAnimator.interpolator = AccelerateInterpolator()
        scaleAnimator.addUpdateListener { animation: ValueAnimator ->
            animationScale = animation.animatedValue as Float
            view.scaleX = animationScale
            view.scaleY = animationScale
        }

        // Alpha Animation
        val alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 2f, 0f)
        alphaAnimator.duration = animationDuration
        alphaAnimator.interpolator = AccelerateInterpolator()

        // Repeat the animation indefinitely
        scaleAnimator.repeatCount = ValueAnimator.INFINITE

        // Start both animations simultaneously
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleAnimator, alphaAnimator)

        // Add a listener to reset the view when the animation ends
        scaleAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Reset the scale to the original size
                view.scaleX = 1.0f
                view.scaleY = 1.0f
            }
        })
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Reset the alpha to the original value
                view.alpha = 1.0f
                ensureMainHandler()
            }
        })
        animatorSet.start()
    }
    fun getFromNotification(): Boolean {
        return fromNotification
    }

    private fun onBackButtonClick(v: View) {
        onBackPressed()
    }

    private fun onPremiumButtonClick(v: View) {
        showPremiumPurchase()
    }

    fun showPremiumPurchase() {
        if (!ThemeUtils.isNetworkAvailable(this)) {
            ThemeUtils.showLayoutDialog(this, com.example.resources.R.layout.d)
        }
        else{
            // Reads the pack JSON off the main thread, then launches billing with request code
            // 10000, the code onActivityResult checks.
            CoroutineScope(Dispatchers.IO).launch {
                val defaultPackJsonData = PremiumChecker.getStringValue(this@CleanMasterMainActivity, "DefaultPackJsonData")
                IapBillingActivity.launch(
                    this@CleanMasterMainActivity,
                    10000,
                    IapBillingActivity.Params(defaultPackJsonData)
                )
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Since && binds tighter than ||, each request code (10000 or 20000) is paired with its
        // own RESULT_OK check. Either pair triggers the restart.
        if (requestCode == 10000 && resultCode == RESULT_OK || requestCode == 20000 && resultCode == RESULT_OK) {
            // Handle the result and restart the app
            restartApp(this)
        }
    }

    /**
     * Returns early if the activity is not alive. Otherwise it clears the cached interstitial,
     * native ads and shared state holder, and requests a fresh preload, so the restarted task does
     * not reuse them. It then finishes the whole task affinity and starts the main screen action
     * with clear flags and hide_onboarding set.
     */
    fun restartApp(activity: AppCompatActivity) {
        // Check if the activity is valid
        if (!ThemeUtils.isActivityAlive(activity)) return
        // Reset shared instances before the restart
        InterstitialManager.getOrCreateInstance().interstitialAd = null
        SingletonStateHolder.instance.set(null)
        NativeAdProvider.getNativeAdHolder().nativeAd = null
        NativeAdManager.getOrCreateInstance().nativeAd = null
        InterstitialAdPreloadedSnippets.preloadAds()
        // Close all activities in the task
        finishAffinity()
        // Restart the app by creating a new intent
        val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("hide_onboarding", "true")
        // Start the new activity
        startActivity(intent)
    }

    fun isOpenCleanUp(): Boolean {
        return openCleanUpFlag
    }

    fun isFromShortcutWidget(): Boolean {
        return fromShortcutWidget
    }

    /**
     * Both branches reset the ad state and open the duplicate filter with FROM_CLEANMASTER and the
     * AD_SHOW value read from this screen's intent.
     */
    fun openFilterDuplicateScreen() {
        val isPlaceHolderVisible = RemoteConfigUtils.isPlaceholderEnabled(this@CleanMasterMainActivity)
        if (!isPlaceHolderVisible) {
            setAdState(false)
            val intent = Intent(this, FilterDuplicateHomeScreen::class.java).apply {
                putExtra("FROM_CLEANMASTER", true)
                putExtra("AD_SHOW", false)
                putExtra("AD_SHOW", readAdParameterFromIntent())
            }
            startActivity(intent)
        }
        else{
            setAdState(false)
            val intent = Intent(this, FilterDuplicateHomeScreen::class.java).apply {
                putExtra("FROM_CLEANMASTER", true)
                putExtra("AD_SHOW", false)
                putExtra("AD_SHOW", readAdParameterFromIntent())
            }
            startActivity(intent)
        }

    }

    /**
     * Differs from openFileManagerWithoutAd only by the extra OLD_SCREEN_SHOT flag. Both pass
     * AD_SHOW from readAdParameterFromIntent.
     */
    private fun openFileManagerWithAd(view: View) {
        val isPlaceHolderVisible = RemoteConfigUtils.isPlaceholderEnabled(this@CleanMasterMainActivity)
        if (!isPlaceHolderVisible) {
            setAdState(false)
            val intent = Intent(this, FileManagerMainActivity::class.java)
            intent.putExtra("FROM_CLEANMASTER", true)
            intent.putExtra("OLD_SCREEN_SHOT", true)
            intent.putExtra("AD_SHOW", readAdParameterFromIntent())
            startActivity(intent)
        }
        else{
            setAdState(false)
            val intent = Intent(this, FileManagerMainActivity::class.java)
            intent.putExtra("FROM_CLEANMASTER", true)
            intent.putExtra("OLD_SCREEN_SHOT", true)
            intent.putExtra("AD_SHOW", readAdParameterFromIntent())
            startActivity(intent)
        }

    }

    private fun openFileManagerWithoutAd(view: View) {
        val isPlaceHolderVisible = RemoteConfigUtils.isPlaceholderEnabled(this@CleanMasterMainActivity)
        if (!isPlaceHolderVisible) {
            setAdState(false)
            val intent = Intent(this, FileManagerMainActivity::class.java)
            intent.putExtra("FROM_CLEANMASTER", true)
            intent.putExtra("AD_SHOW", readAdParameterFromIntent())
            startActivity(intent)
        }
        else{
            setAdState(false)
            val intent = Intent(this, FileManagerMainActivity::class.java)
            intent.putExtra("FROM_CLEANMASTER", true)
            intent.putExtra("AD_SHOW", readAdParameterFromIntent())
            startActivity(intent)
        }

    }

    /**
     * showAdCallbackForPremium chooses between the purchase flow and the duplicate filter, keyed
     * by filter_duplicate.
     */
    private fun onCleanClick(view: View) {
        showAdCallbackForPremium(
            callbackPremium = { onPremiumRequired() }, // Open Premium
            goToAction = { allowFilterDuplicate() }, // Open the filter duplicate screen
            pefKey = "filter_duplicate"
        )
    }

    private fun onPremiumRequired() {

        showPremiumPurchase()
    }

}
