/*
 * Builds the settings screen: it inflates one view binding, wires each row to an action, and
 * updates some rows from background reads of remote config, purchase state and the night-mode
 * preference. Many navigation rows check RemoteConfigUtils.isPlaceholderEnabled and, when it is
 * true, run the same navigation inside the callback given to
 * AdDisplayController.showInterstitialWithFrequency. Default-browser state lives in
 * isDefaultBrowserSet, which checkTheDefaultBrowser fills on create and again after the system
 * settings screen returns, and which the role-request result also sets. Purchase and restore flows
 * start with request codes that onActivityResult matches to reset ad holders and relaunch the main
 * activity.
 */
package com.simplemobiletools.filemanager.pro

import ads.AdCacheManager
import ads.AdManager
import ads.AdStateHolder as StateHolderB
import app.data.AnalyticsHelper.logEventWithParam
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.cleanmaster.CleanMasterMainActivity
import com.example.fastcharging.SingletonStateHolder
import com.example.resources.AdDisplayController
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialManager
import com.example.resources.NativeAdManager
import com.example.resources.NativeAdProvider
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.feedback.NewFeedbackActivity
import com.example.resources.showAdCallbackForPremium
import com.velvatra.videodownloader.utils.Utils
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingPurchaseRestoreActivity
import com.simplemobiletools.commons.AppPreferences
import com.simplemobiletools.commons.ThemeUtils
import app.docs.hide
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.databinding.ActivitySettingsBurgerBinding
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import com.simplemobiletools.filemanager.pro.notification.WidgetActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.format.ExternalLinks
import premium.PremiumChecker

/**
 * Every listener is attached inside onCreate after setContentView, so the bound views exist before
 * any handler can run.
 */
class SettingsBurger : BaseParentActivityFileManager() {


    // Save the state of the default browser selection
    var isDefaultBrowserSet = false
    /**
     * Public and mutable; only checkTheDefaultBrowser writes it, and it is not read anywhere else
     * in this class.
     */
    var defaultBrowserPackageName = ""

    /**
     * Lazy, so inflation happens on first access, which is setContentView in onCreate, after the
     * activity has a context and layoutInflater is usable.
     */
    private val binding by lazy { ActivitySettingsBurgerBinding.inflate(layoutInflater) }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started. The callback ignores resultCode, since the default-apps
     * screen reports nothing useful, and re-resolves the browser instead.
     */
    private val defaultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {

        checkTheDefaultBrowser() // Check the default browser state after settings

    }


    /**
     * Uses the resources module's ThemeUtils, not the commons ThemeUtils called in onCreate, so
     * the activity resolves resources through whatever context wrapContext returns.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(com.example.resources.ThemeUtils.wrapContext(newBase))
    }





    /**
     * Only those two request codes combined with RESULT_OK lead to restartApp. For example,
     * requestCode 20000 with RESULT_CANCELED, or 10000 with RESULT_OK from any other caller that
     * reuses that code, follows the same rule: the first does nothing here, the second restarts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restart after a successful purchase (10000) or restore (20000)
        if ((requestCode == 10000 && resultCode == Activity.RESULT_OK) || (requestCode == 20000 && resultCode == Activity.RESULT_OK)) {

            restartApp(this@SettingsBurger)

        }
    }



    /**
     * Both theme calls run before super.onCreate so the theme is set before the window content is
     * created. Three lifecycleScope coroutines then update views once their background reads
     * finish, so some rows can change shortly after the screen first appears.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyThemeOnCreate(this@SettingsBurger)
        ThemeUtils.prepareTheme(this@SettingsBurger)
        window.decorView
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        loadBannerAdRectAngle()

        checkTheDefaultBrowser() // Check if the default browser is set before the settings


        // The remote-config read runs on the IO dispatcher, and the visibility change happens back
        // on the main thread where lifecycleScope launches. If the activity is destroyed first,
        // the coroutine is cancelled and the row is left untouched.
        lifecycleScope.launch {
            val isWidgetOptionShow = withContext(Dispatchers.IO){
                RemoteConfigUtils.isShowWidgetOption(this@SettingsBurger)
            }


            // Both branches set visibility explicitly, so the layout's default visibility for this
            // row does not matter once the read completes.
            if(isWidgetOptionShow){
                binding.widgetActivity.visibility = View.VISIBLE
            }else{
                binding.widgetActivity.visibility = View.GONE

            }
        }



        // When the app is not purchased nothing changes here, so the premium, restore and
        // more-apps rows keep whatever visibility the layout gives them.
        lifecycleScope.launch {
            val appPurchase = withContext(Dispatchers.IO){
                PremiumChecker.isAppPurchased()
            }

            if(appPurchase){
                binding.btnGoPremium.hide()
                binding.btnGoRestore.hide()
                binding.moreApps.hide()

            }


        }




        // Offline taps show the no-internet sheet and never start billing. Online taps read the
        // pack JSON off the main thread and launch billing with request code 10000, which
        // onActivityResult later matches.
        binding.btnGoPremium.setOnClickListener {
            if (!ThemeUtils.isOnline(this@SettingsBurger)) {
                ThemeUtils.showBottomSheetDialog(this@SettingsBurger,R.layout.no_internet_dialog)

            } else {
                // A standalone CoroutineScope is used here, not lifecycleScope, so this launch is
                // not tied to the activity's lifecycle and is not cancelled when the activity is
                // destroyed.
                CoroutineScope(Dispatchers.IO).launch {

                    // Purchase and restore both read the same preference key, so both screens
                    // receive identical pack parameters.
                    val iapPack = PremiumChecker.getStringValue((this@SettingsBurger),"DefaultPackJsonData")
                    IapBillingActivity.launch(
                        this@SettingsBurger,
                        10000,
                        IapBillingActivity.Params(iapPack)
                    )

                }


            }
        }
        // Follows the same steps as the premium button, but opens the restore screen with request
        // code 20000.
        binding.btnGoRestore.setOnClickListener {
            if (!ThemeUtils.isOnline(this@SettingsBurger)) {
                ThemeUtils.showBottomSheetDialog(this@SettingsBurger,R.layout.no_internet_dialog)

            } else {
                CoroutineScope(Dispatchers.IO).launch {

                    val iapPack = PremiumChecker.getStringValue((this@SettingsBurger),"DefaultPackJsonData")
                    IapBillingPurchaseRestoreActivity.start(
                        this@SettingsBurger,
                        20000,
                        IapBillingPurchaseRestoreActivity.Params(iapPack)
                    )

                }


            }
        }




        // The action depends on the last known state. When the app is already default, the system
        // default-apps screen opens through defaultLauncher so the user can change it there. Any
        // exception from either launch is swallowed and leaves the switch unchanged.
        binding.defaultbrowser?.setOnClickListener {
            logEventWithParam(this@SettingsBurger, "SetAsDefaultBrowser", "coming_from", "settings", false)

            try {
                if (isDefaultBrowserSet) {
                    defaultLauncher.launch(Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS))
                    logEventWithParam(this,"FMDefaultBrowser","filemanager","removeDefaultBrowser", false)
                } else {
                    setDefaultBrowser() // Only prompt if not set
                }
            } catch (_: Throwable) {
            }
        }



        // Without placeholder mode, the screen finishes and the language screen opens immediately.
        // With it, both steps wait until AdDisplayController invokes the callback. The boolean
        // extra marks the launch as coming from this screen.
        binding.languageActivity.setOnClickListener {
            val isPlaceHolder = RemoteConfigUtils.isPlaceholderEnabled(this@SettingsBurger)

            if (!isPlaceHolder) {
                // finish only schedules this activity to close, so the startActivity call below
                // still runs from this context.
                finish()
                Intent(this@SettingsBurger, LanguageSettingActivity::class.java).apply {
                    putExtra("from_setting_burger", true)
                    startActivity(this)
                }
            } else {
                AdDisplayController.showInterstitialWithFrequency(this@SettingsBurger) {
                    finish()

                    Intent(this@SettingsBurger, LanguageSettingActivity::class.java).apply {
                        putExtra("from_setting_burger", true)
                        startActivity(this)
                    }

                }
            }
        }
        // showAdCallbackForPremium receives three arguments: a premium callback that reuses the
        // premium button's handler through performClick, a navigation callback, and the tag
        // "filter_duplicate". Which callback runs is decided inside that function.
        binding.filterDuplicate.setOnClickListener {
            logEventWithParam(this@SettingsBurger, "BTN_FilterDuplicate", "coming_from", "settings", false)


            showAdCallbackForPremium(
                callbackPremium = {
                    binding.btnGoPremium.performClick()

                }, goToAction = {
                    try {
                        // The counter is incremented on every pass through this callback, before
                        // the placeholder check, whichever branch follows.
                        filterDuplicateInterstitialAd +=1
                        val isPlaceHolder = RemoteConfigUtils.isPlaceholderEnabled(this@SettingsBurger)

                        if (!isPlaceHolder) {
                            val intent = Intent(this, FilterDuplicateHomeScreen::class.java)
                            startActivity(intent)
                        } else {
                            AdDisplayController.showInterstitialWithFrequency(this@SettingsBurger) {
                                val intent = Intent(this, FilterDuplicateHomeScreen::class.java)

                                startActivity(intent)

                            }
                        }
                    } catch (_: Throwable) {
                    }
                },"filter_duplicate"
            )

        }
        // APP_FEATURES_SKIP is set on both paths, so the onboarding screen receives the same extra
        // whether or not an interstitial comes first.
        binding.appFeatures.setOnClickListener {
            val isPlaceHolder = RemoteConfigUtils.isPlaceholderEnabled(this@SettingsBurger)

            if (!isPlaceHolder) {
                Intent(this@SettingsBurger, OnBoardingActivity::class.java).apply {
                    putExtra("APP_FEATURES_SKIP",true)
                    startActivity(this)
                }
            } else {
                AdDisplayController.showInterstitialWithFrequency(this@SettingsBurger) {

                    Intent(this@SettingsBurger, OnBoardingActivity::class.java).apply {
                        putExtra("APP_FEATURES_SKIP",true)
                        startActivity(this)
                    }

                }
            }
        }

        // settings_parent comes from this module's R, not the resources module's R imported at the
        // top, so the id is qualified in full.
        binding.clearCache.setOnClickListener {
            Utils.clearCache(this,com.simplemobiletools.filemanager.pro.R.id.settings_parent)
        }

        // This call and the cookies call share one confirmation sheet. The second argument, true
        // here and false for cookies, is the only difference between them.
        binding.clearBrowser.setOnClickListener {
            Utils.showDialogConfirmBottomSheet(this,true, com.simplemobiletools.filemanager.pro.R.id.settings_parent,true)
        }
        binding.clearCookies.setOnClickListener {
            Utils.showDialogConfirmBottomSheet(this,false, com.simplemobiletools.filemanager.pro.R.id.settings_parent,true)
        }


        // The listener is attached whatever visibility the remote-config coroutine later sets for
        // this row.
        binding.widgetActivity?.setOnClickListener {
            val isPlaceHolder = RemoteConfigUtils.isPlaceholderEnabled(this@SettingsBurger)

            if (!isPlaceHolder) {
                startActivity(Intent(this@SettingsBurger, WidgetActivity::class.java))
            } else {
                AdDisplayController.showInterstitialWithFrequency(this@SettingsBurger) {
                    startActivity(Intent(this@SettingsBurger, WidgetActivity::class.java))
                }
            }
        }


        // Opens CleanMasterMainActivity directly, with no placeholder check and no interstitial.
        binding.cleanmaster?.setOnClickListener {
            logEventWithParam(this@SettingsBurger, "BTN_Clean_Master", "from", "settings", false)

            val intent = Intent(this, CleanMasterMainActivity::class.java)
            startActivity(intent)
        }


        // Logs the tap, then takes the same path as the system back button.
        binding.back?.setOnClickListener {
            logEventWithParam(this@SettingsBurger, "Settings", "Back_Arrow", "Back_Arrow", false)

            onBackPressed()
        }


        // Legal and privacy policy use the same pattern: in placeholder mode the intent is built
        // only inside the callback, so nothing starts until AdDisplayController calls back.
        binding.legal?.setOnClickListener {
            logEventWithParam(this@SettingsBurger, "Settings", "Legal", "Legal", false)

            val isPlaceHolder = RemoteConfigUtils.isPlaceholderEnabled(this@SettingsBurger)

            if (!isPlaceHolder) {
                val intent = Intent(this, Legal::class.java)
                
                startActivity(intent)
            } else {
                AdDisplayController.showInterstitialWithFrequency(this@SettingsBurger) {
                    val intent = Intent(this, Legal::class.java)
                    
                    startActivity(intent)

                }
            }
        }


        binding.privacyPolicy?.setOnClickListener {
            logEventWithParam(this@SettingsBurger, "Settings", "Privacy_Policy", "Privacy_Policy", false)

            val isPlaceHolder = RemoteConfigUtils.isPlaceholderEnabled(this@SettingsBurger)

            if (!isPlaceHolder) {
                val intent = Intent(this, ActivityForPrivacyPolicy::class.java)
                
                startActivity(intent)
            } else {
                AdDisplayController.showInterstitialWithFrequency(this@SettingsBurger) {
                    val intent = Intent(this, ActivityForPrivacyPolicy::class.java)
                    
                    startActivity(intent)

                }
            }
        }

        // In placeholder mode, connectivity is checked after the interstitial, at the moment the
        // link would open. Offline shows the no-internet sheet. This row uses the resources
        // module's isNetworkAvailable, while the premium buttons use the commons
        // ThemeUtils.isOnline.
        binding.faq?.setOnClickListener {
            logEventWithParam(this@SettingsBurger, "Settings", "FAQ", "FAQ", false)

            val isPlaceHolder = RemoteConfigUtils.isPlaceholderEnabled(this@SettingsBurger)

            if (!isPlaceHolder) {
                if (com.example.resources.ThemeUtils.isNetworkAvailable(this@SettingsBurger)) {
                    val faq = ExternalLinks.faqUrl()
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(faq))
                    startActivity(intent)
                } else {
                    com.example.resources.ThemeUtils.showBottomSheetDialog(this@SettingsBurger,R.layout.no_internet_dialog)
                }
            } else {
                AdDisplayController.showInterstitialWithFrequency(this@SettingsBurger) {
                    if (com.example.resources.ThemeUtils.isNetworkAvailable(this@SettingsBurger)) {
                        val faq = ExternalLinks.faqUrl()
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(faq))
                        startActivity(intent)
                    } else {
                        com.example.resources.ThemeUtils.showBottomSheetDialog(this@SettingsBurger,R.layout.no_internet_dialog)
                    }

                }
            }
        }

        // The try covers the direct path, so a failed startActivity there, for example when no app
        // can view the link, is ignored. The callback path runs later, after this try block has
        // already returned.
        binding.aboutUs?.setOnClickListener {
            logEventWithParam(this@SettingsBurger, "Settings", "About_Us", "About_Us", false)

            try {
                val isPlaceHolder = RemoteConfigUtils.isPlaceholderEnabled(this@SettingsBurger)

                if (!isPlaceHolder) {
                    val aboutUs = ExternalLinks.aboutUsUrl()
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(aboutUs)
                    startActivity(i)
                } else {
                    AdDisplayController.showInterstitialWithFrequency(this@SettingsBurger) {

                        val aboutUs = ExternalLinks.aboutUsUrl()
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(aboutUs)
                        startActivity(i)

                    }


                }
            } catch (_: Exception) {

            }
        }

        binding.feedback?.setOnClickListener {
            logEventWithParam(this@SettingsBurger, "Settings", "Feedback", "Feedback", false)
            val intent = Intent(this, NewFeedbackActivity::class.java)
            startActivity(intent)
        }


        // More apps and the three social rows below skip the placeholder check and open their
        // links directly.
        binding.moreApps?.setOnClickListener {
            logEventWithParam(this@SettingsBurger, "Settings", "More_Apps", "More_Apps", false)

            try {

                val moreApps = ExternalLinks.moreAppsUrl()
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(moreApps)
                startActivity(i)

            } catch (_: Exception) {

            }
        }

        // Each social row builds an ACTION_VIEW intent from its ExternalLinks URL. If no app can
        // handle it, the resulting ActivityNotFoundException is an Exception, so it is caught and
        // dropped.
        binding.twitter?.setOnClickListener {
            try {
                val twitterUrl = ExternalLinks.twitterUrl()
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(twitterUrl)
                startActivity(i)

            } catch (_: Exception) {

            }
        }


        binding.facebook?.setOnClickListener {
            try {
                val facebookUrl = ExternalLinks.facebookUrl()
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(facebookUrl)
                startActivity(i)

            } catch (_: Exception) {

            }
        }


        binding.instagram?.setOnClickListener {
            try {
                val instagramUrl = ExternalLinks.instagramUrl()
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(instagramUrl)
                startActivity(i)

            } catch (_: Exception) {

            }
        }


        // The switch is set from the stored preference before its listener is attached, so
        // restoring the saved value does not trigger a restart.
        lifecycleScope.launch {
            val nightMode = withContext(Dispatchers.IO){
                AppPreferences.getBooleanValue(this@SettingsBurger,"NIGHT_MODE")
            }

            binding.darkMode?.isChecked = nightMode
            // Each toggle stores the new NIGHT_MODE value, logs Enable or Disable, and then tears
            // down the task and reopens the main activity, so screens already open are rebuilt
            // rather than kept.
            binding.darkMode.setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setBooleanValue(this@SettingsBurger,"NIGHT_MODE",isChecked)
                when (isChecked) {
                    true -> {
                        logEventWithParam(this@SettingsBurger, "Settings", "Night_Mode", "Enable", false)
                    }
                    else -> {
                        logEventWithParam(this@SettingsBurger, "Settings", "Night_Mode", "Disable", false)
                    }
                }

                // Receives null, not isChecked. The new value reaches the rest of the app through
                // the preference written above.
                ThemeUtils.setNightMode(null)

                // finishAffinity closes this activity and those below it with the same affinity in
                // the task. The flags on the new intent ask for the existing task to be cleared
                // when the main activity starts.
                finishAffinity()
                startActivity(Intent(this@SettingsBurger, FileManagerMainActivity::class.java).apply {

                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK


                })
            }
        }



    }

    /**
     * Receives the outcome of the browser role request. RESULT_OK marks this app as default and
     * checks the switch. Any other code, including a dismissed dialog, unchecks it, so the switch
     * follows the result without resolving the intent again.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
           if(result.resultCode == Activity.RESULT_OK){
               binding.setDefBrowser?.isChecked = true
               isDefaultBrowserSet = true
               logEventWithParam(this@SettingsBurger, "FMDefaultBrowser", "filemanager", "setasdefault", false)
           }else{
               binding.setDefBrowser?.isChecked = false
               isDefaultBrowserSet = false

           }

    }


    /**
     * Asks the package manager which activity would open a plain https link with
     * MATCH_DEFAULT_ONLY, then mirrors the answer into both isDefaultBrowserSet and the switch.
     */
    private fun checkTheDefaultBrowser() {
        try {
            // Create an intent to check the default browser
            val intent = Intent(Intent.ACTION_VIEW)
            // Only the handler for web links matters, not the page itself, so any https address
            // serves as the probe.
            intent.data = Uri.parse("https://www.example.com")

            // Get the default activity that will handle the intent
            val defaultBrowserActivity = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // When nothing resolves, toString on the null value yields the text "null". That text
            // fails the contains check, so the flag becomes false.
            defaultBrowserPackageName = defaultBrowserActivity?.activityInfo?.packageName.toString()

            // Check if the default browser matches your target
             isDefaultBrowserSet = defaultBrowserPackageName.contains("filemanager.files.fileexplorer.android.folder", ignoreCase = false)
            // The match is a case-sensitive substring test on the package name. A package
            // containing that exact substring sets true, and any other resolved package, including
            // a system chooser, sets false.
            binding.setDefBrowser?.isChecked = isDefaultBrowserSet

        } catch (_: java.lang.Exception) {
        }
    }


    /**
     * On Android 10 (Q) and above, the browser-role request goes through resultLauncher so its
     * result updates the switch. Older versions have no role API, so the default-apps screen opens
     * and defaultLauncher re-checks afterward. If the role service cast yields null, the !! throws
     * and the catch leaves the state as it was.
     */
    private fun setDefaultBrowser() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val roleManager = getSystemService(Context.ROLE_SERVICE) as? RoleManager
                val intent = roleManager?.createRequestRoleIntent(RoleManager.ROLE_BROWSER)
                resultLauncher.launch(intent!!)
            } else {
                defaultLauncher.launch(Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS))
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Runs only while the activity is still alive. It clears every listed ad holder and state
     * singleton before preloading, so no cached ad instance carries into the restarted app. It
     * then finishes the task and relaunches the main activity.
     */
    private fun restartApp(context: AppCompatActivity) {
        if (ThemeUtils.isActivityAlive(context)) {
            InterstitialManager.getOrCreateInstance().interstitialAd = null
            SingletonStateHolder.instance.set(null)
            NativeAdProvider.getNativeAdHolder().nativeAd = null
            AdCacheManager.instance.set(null)
            StateHolderB.instance.set(null)
            AdManager.instance.set(null)
            NativeAdManager.getOrCreateInstance().nativeAd = null
            // Preloading starts only after all the holders above are cleared, so it begins from
            // empty holders.
            InterstitialAdPreloadedSnippets.preloadAds()
            finishAffinity()
            // hide_onboarding is passed as the string "true", not a boolean, so the receiver must
            // read it as a string extra.
            Intent(context, FileManagerMainActivity::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("hide_onboarding", "true")

                startActivity(this)
            }
        }

    }


}
