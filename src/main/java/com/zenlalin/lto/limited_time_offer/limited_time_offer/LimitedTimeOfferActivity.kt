/*
 * Runs a limited-time-offer screen that loads offer data, checks for restorable purchases, and
 * then either shows the offer with its price, discount and countdown, or a continue panel for
 * users who are already premium. Control goes from onCreate to fetchOfferData, which loads the
 * offer on IO and then calls checkForRestore; the restore state decides between showContinueState
 * and onOfferLoaded, which queries product details and ends in bindOfferDetails. A
 * purchase-success collector started in fetchOfferData marks the user premium, shows a completion
 * dialog and records the purchase once. Every exit through restore or completion goes through
 * scheduleRestart, which relaunches the file manager main screen and clears this task.
 */
package com.zenlalin.lto.limited_time_offer.limited_time_offer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import callbacks.ScreenCallbacks
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.showFullscreenAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.next.gen.sdk.FirstAdPremiumDialog
import com.zenlalin.core_pulgin.payment.in_app_purchase.data.model.ProductListingData
import com.zenlalin.core_pulgin.payment.in_app_purchase.data.model.PurchaseRestoreState
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingPurchaseRestoreActivity
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingViewModel
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.LimitedTimeOfferData
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.PremiumAnalyticsTracker
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import databinding.ActivityLimitedTimeOfferBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.offer.LimitedTimeOfferViewModel
import offer.PurchaseCompleteDialog
import premium.PremiumChecker
import premium.PremiumPrefs
import app.timer.CountdownDisplay
import touch.TapTouchListener
import utils.ViewUtils
import java.util.Date

/**
 * Full-screen offer page; it is its own countdown finish listener, so onFinished zeroes the timer
 * text when the countdown ends.
 */
class LimitedTimeOfferActivity : BaseActivity(), CountdownDisplay.OnFinishListener, ScreenCallbacks {

    /**
     * Launch options carried in the intent; the only flag decides whether the exit ad may be shown
     * on back.
     */
    data class Params(val isFirstTimeUser: Boolean = false) : Parcelable {
        /**
         * Reads the flag as an int: any non-zero value means true, which matches writeToParcel
         * writing 1 or 0.
         */
        constructor(parcel: Parcel) : this(parcel.readInt() != 0)

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isFirstTimeUser) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Params> = object : Parcelable.Creator<Params> {
                override fun createFromParcel(parcel: Parcel): Params {
                    return Params(parcel)
                }
                override fun newArray(size: Int): Array<Params?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Falls back to default Params (not a first-time user) when the intent has no extra, so the
     * exit ad stays disabled.
     */
    private val params: Params by lazy {
        intent.getParcelableExtra<Params>(EXTRA_PARAMS) ?: Params()
    }
    private val binding: ActivityLimitedTimeOfferBinding by lazy { ActivityLimitedTimeOfferBinding.inflate(layoutInflater) }
    /**
     * Set from the IO coroutine in fetchOfferData; stays null until loading ends and feeds product
     * building, binding and the restore screen.
     */
    private var offerData: LimitedTimeOfferData? = null
    /**
     * Set only in onClickContinue and read on purchase success for the saved product id and
     * analytics; empty id if no purchase was started here.
     */
    private var selectedProduct: ProductListingData? = null
    /**
     * Read once in onCreate; when true, back and close go to the file manager main screen instead
     * of finishing normally.
     */
    private var fromNotification = false
    /**
     * Timer returned by CountdownDisplay.start; cancelled and cleared in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    val ltoViewModel: LimitedTimeOfferViewModel by viewModels()
    private val billingViewModel: IapBillingViewModel by viewModels()
    /**
     * Replaced on each emission of the billing product-list flow; the purchase and restore buttons
     * act only when it is non-empty and always use its first item.
     */
    private var productListings: List<ProductListingData> = emptyList()

    /**
     * Guards onPurchaseSucceeded so that analytics are sent once even if the success flow emits
     * true again.
     */
    private var completionHandled = false
    private var purchaseCompleteDialog: PurchaseCompleteDialog? = null
    /**
     * Makes the exit ad one-shot: a second back press while the ad is up returns without doing
     * anything.
     */
    private var exitAdShown: Boolean = false
    /**
     * Starts false and becomes true only for first-time users when remote config enables the exit
     * ad.
     */
    private var adEnabled: Boolean = false


    companion object Launcher {

        /**
         * Builds the intent with Params attached under EXTRA_PARAMS; the params lazy property
         * reads the same key.
         */
        fun createIntent(context: Context, params: Params): Intent {
            return Intent(context, LimitedTimeOfferActivity::class.java).apply {
                putExtra(EXTRA_PARAMS, params)
            }
        }

        fun launch(
            context: Activity,
            params: Params
        ) {
            context.startActivity(createIntent(context, params))
        }

        private const val EXTRA_PARAMS = "params"
        private const val IAP_RESTORE_REQUEST_CODE = 20000
    }

    /**
     * Wraps the base context before the activity sees it, so resources resolve against the themed
     * context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }


    /**
     * The theme is applied before super.onCreate so the views inflated by setContentView pick it
     * up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        com.simplemobiletools.commons.ThemeUtils.applyThemeOnCreate(this)
        window.decorView

        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        PremiumAnalyticsTracker.trackPremiumOpened(this, "limited_time_offer")

        // Check network connectivity before loading data
        if (ThemeUtils.isNetworkAvailable(this)) {
            fetchOfferData()
        } else {
            showNoNetworkState()
        }
        // Read after fetchOfferData has started, which is fine because only the back and close
        // handlers use it.
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)

        setListeners()
        // Clears the stored limited-time-offer flag off the main thread each time this screen
        // opens.
        this.lifecycleScope.launch(Dispatchers.IO) {
            PremiumPrefs.putBoolean(PremiumPrefs.getLtoFlagKey(), false)
        }

        // Reads the remote-config switch asynchronously; until it returns, adEnabled stays false
        // and back exits without an ad.
        lifecycleScope.launch {
            if (params.isFirstTimeUser) {
                adEnabled = RemoteConfigUtils.isLtoExitAdEnabled(this@LimitedTimeOfferActivity)
            }
        }

        this.lifecycleScope.launch(Dispatchers.IO) {
            try {
                FirebaseAnalytics.getInstance(applicationContext).logEvent("LTO_SCREEN", Bundle().apply { putString("LTO_SCREEN", "LTO_SCREEN") })
            } catch (_: Throwable) {
            }
        }

    }

    /**
     * Order of cases: notification launches always go to the file manager, premium users restart
     * the app, others may see a one-shot full-screen ad before the normal back action.
     */
    override fun onBackPressed() {
        if (fromNotification) {
            openFileManagerNotification()
        } else {
            if (PremiumChecker.isPremium()) {
                try {
                    scheduleRestart()
                } catch (_: Throwable) {
                }
                super.onBackPressed()
            } else if (adEnabled) {

                // The guard makes the back press a no-op while the ad is pending, so the ad is
                // never requested twice.
                if (exitAdShown) return
                exitAdShown = true
                FirstAdPremiumDialog.reset()

                showFullscreenAd(this) {
                    super.onBackPressed()
                }

            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Starts the file manager main screen in a new, cleared task and passes extras that skip
     * onboarding.
     */
    private fun openFileManagerNotification() {
        try {
            val launchIntent = Intent(this, FileManagerMainActivity::class.java).apply {
                putExtra("notification_screen_", true)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("hide_onboarding", "true")
            }
            startActivity(launchIntent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            Log.e("LaunchError", "Activity class not found!")
        }
    }


    /**
     * Attaches tap handlers to the text links and buttons; the display metrics read here are not
     * used by any of them.
     */
    private fun setListeners() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        binding.tvTermsAndUse.setOnTouchListener(object : TapTouchListener() {
            override fun onTap() {

                if (!ThemeUtils.isNetworkAvailable(this@LimitedTimeOfferActivity)) {
                    Toast.makeText(this@LimitedTimeOfferActivity, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show()
                } else {

                    try {
                        ContextCompat.startActivity(
                            this@LimitedTimeOfferActivity,
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse("https://pp.vendor.example/")
                            ),
                            null
                        )
                    } catch (_: Throwable) {
                    }
                }
            }

        })

        binding.tvPrivacyPolicy.setOnTouchListener(object : TapTouchListener() {
            override fun onTap() {

                if (!ThemeUtils.isNetworkAvailable(this@LimitedTimeOfferActivity)) {
                    Toast.makeText(this@LimitedTimeOfferActivity, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show()
                    Log.d(
                        "Errorsdssdvfbvdf",
                        "setListeners: a-1"
                    )
                } else {
                    try {
                        val policyIntent = Intent(this@LimitedTimeOfferActivity, com.beldarex.hiderx.PrivacyPolicyActivity::class.java).apply {
                            putExtra("title", "Privacy Policy")
                            putExtra("url", "https://vendor.example/policy/file-manager")
                        }
                        Log.d(
                            "Errorsdssdvfbvdf",
                            "setListeners: a-2"
                        )
                        startActivity(policyIntent)
                    } catch (e: ClassNotFoundException) {
                        Log.e("Errorsdssdvfbvdf", "PrivacyPolicy class not found", e)
                    }
                }
            }

        })


        // Any throwable from the purchase start is swallowed so a billing error cannot crash the
        // tap handler.
        binding.tvContinue.setOnTouchListener(object : TapTouchListener() {
            override fun onTap() {

                try {

                    onClickContinue()
                } catch (_: Throwable) {
                }
            }

        })


        // Mirrors onBackPressed's notification rule; other cases go through onBackPressed, so the
        // exit ad and premium restart rules apply here too.
        binding.ivClose.setOnTouchListener(object : TapTouchListener() {
            override fun onTap() {

                if (fromNotification) {
                    openFileManagerNotification()
                } else {
                    onBackPressed()
                }
            }
        })

        binding.tvRestorePurchase.setOnTouchListener(object : TapTouchListener() {
            override fun onTap() {
                try {
                    onClickRestorePurchase()
                } catch (_: Throwable) {
                }
            }
        })

        // Shown in the continue panel for premium users; restarts the app after the 200 ms delay.
        binding.tvContinuePremium.setOnTouchListener(object : TapTouchListener() {
            override fun onTap() {
                scheduleRestart()
            }
        })

    }


    /**
     * Needs a network connection and a loaded product list, otherwise it shows a toast and returns
     * before any purchase work.
     */
    private fun onClickContinue() {
        if (!ThemeUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show()
            return
        }

        // Only the first listing is bought; the subscription flag is true when its subType equals
        // "true" ignoring case.
        if (productListings.isNotEmpty()) {
            val productListingData = productListings[0]
            selectedProduct = productListingData
            productListingData.productDetails?.let { productDetails ->
                billingViewModel.launchPurchaseFlow(
                    productDetails,
                    null,
                    this,
                    isSubscription = productListingData.subType.equals("true", ignoreCase = true)
                )
            }
        } else {
            Toast.makeText(this, "Something went wrong.Please try again later", Toast.LENGTH_LONG).show()
            return
        }

        // Tells the billing view model a purchase flow has begun, after the launch call above.
        billingViewModel.onPurchaseFlowStarted()


        this.lifecycleScope.launch(Dispatchers.IO) {
            try {
                FirebaseAnalytics.getInstance(applicationContext).logEvent("UP_BTN_LTO_SCREEN", Bundle().apply { putString("UP_BTN_LTO_SCREEN", "UP_BTN_LTO_SCREEN") })
            } catch (_: Throwable) {
            }
        }

    }


    /**
     * Opens the restore screen with a request code so onActivityResult can restart the app when it
     * returns RESULT_OK.
     */
    private fun onClickRestorePurchase() {
        if (!ThemeUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show()
            return
        }

        if (productListings.isEmpty()) {
            val errorMessage = getString(R.string.something_went_wrong)
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            return
        }

        // The finishing and destroyed check runs before switching to Main, so the restore screen
        // is not started from a closing activity.
        CoroutineScope(Dispatchers.IO).launch {
            if (!isFinishing && !isDestroyed) {
                val restoreParams = IapBillingPurchaseRestoreActivity.Params(
                    isNavFromLimitedTimeOfferScreen = true,
                    limitedTimeOfferData = offerData
                )
                withContext(Dispatchers.Main) {
                    IapBillingPurchaseRestoreActivity.start(
                        this@LimitedTimeOfferActivity,
                        IAP_RESTORE_REQUEST_CODE,
                        restoreParams
                    )
                }
            }
        }
    }

    /**
     * Besides loading the offer, this starts the purchase-success collector, so purchases are only
     * noticed when this runs, which needs a network connection at onCreate.
     */
    private fun fetchOfferData() {
        // Show loader while fetching data
        ViewUtils.show(binding.loadingProgressbar)


        // Load the offer data in the background, then check restorable purchases on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            // Loading runs on IO; checkForRestore is then called on Main only after offerData is
            // assigned, so restore products are built from the loaded offer.
            offerData = ltoViewModel.loadOffer(this@LimitedTimeOfferActivity)
            withContext(Dispatchers.Main) {
                ViewUtils.show(binding.loadingProgressbar)
                checkForRestore()
            }
        }


        // Collects for the lifetime of the activity; each true value repeats the premium marking
        // and dialog, while onPurchaseSucceeded's guard keeps analytics to one call.
        lifecycleScope.launch {
            billingViewModel.getPurchaseSuccessFlow().collect { isAlreadyPurchaseRestoreSuccess ->
                if (isAlreadyPurchaseRestoreSuccess) {
                    // The premium flag key is built from the package name, for example
                    // "<package>-premium_user_prefs_key".
                    val premiumPrefsKey = "${this@LimitedTimeOfferActivity.packageName}-premium_user_prefs_key"
                    PremiumChecker.setPremiumType(1)
                    PremiumPrefs.putBoolean(premiumPrefsKey, true)
                    showPurchaseCompleteDialog()

                    // Empty string when no product was selected on this screen, for example when
                    // success came from a restore.
                    val productId = selectedProduct?.productIdPurchase.orEmpty()
                    billingViewModel.savePurchasedProduct(productId)

                    onPurchaseSucceeded()
                }
            }
        }

    }

    /**
     * Entered from checkForRestore for users who are not premium after the restore check, whether
     * it succeeded or failed.
     */
    private fun onOfferLoaded() {
        ViewUtils.show(binding.loadingProgressbar)
        queryProductDetails(offerData)
    }

    /**
     * Builds a single offer product from the offer data, hands it to billing, and rebinds the
     * screen each time the product list flow emits.
     */
    private fun queryProductDetails(limitedTimeOfferData: LimitedTimeOfferData?) {

        val products = ArrayList<ProductListingData>()
        // Only name, product id and plan id come from the offer; the remaining fields are blank,
        // zero, null or false placeholders for billing to complete.
        val week = ProductListingData(
            "true",
            "",
            limitedTimeOfferData?.getProductName(),
            limitedTimeOfferData?.productId,
            limitedTimeOfferData?.getPlanId(),

            "", "", "", "",
            "", "", "", "",
            0, null, null, false
        )

        products.add(week)
        CoroutineScope(Dispatchers.IO).launch {
            billingViewModel.setOfferProduct(week)
            billingViewModel.queryProductDetails(productList = products)

            // The collect keeps running in this scope, so later product-list emissions update
            // productListings and rebind the offer.
            billingViewModel.getProductListFlow().collect { data ->
                productListings = data

                withContext(Dispatchers.Main) {
                    Log.d("kjsjbdhvsdhvdsv", "z-1")
                    if (productListings.isNotEmpty()) {
                        Log.d("kjsjbdhvsdhvdsv", "z-2 = $productListings")
                        bindOfferDetails()
                    } else {
                        Log.d("kjsjbdhvsdhvdsv", "z-3")
                        // An error toast appears only when the offer has no product id; with an id
                        // and an empty list the loader stays visible for a later emission.
                        if (limitedTimeOfferData?.productId.isNullOrEmpty()) {
                            Log.d("kjsjbdhvsdhvdsv", "z-4")
                            ViewUtils.hide(binding.loadingProgressbar)
                            Toast.makeText(this@LimitedTimeOfferActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                        }
                    }
                }

            }
        }


    }


    /**
     * Shows the scrolling offer and hides both the loader and the premium continue panel.
     */
    private fun showOfferContent() {
        ViewUtils.hide(binding.loadingProgressbar)
        ViewUtils.show(binding.scrlView)
        ViewUtils.hide(binding.llContinueParent)
    }

    /**
     * Returns a whole-number percentage string, or an empty string when either price is missing,
     * zero or cannot be parsed.
     */
    private fun formatDiscount(
        price: String?,
        showPrice: String?
    ): String {
        return try {
            // Keeps digits only, so "$4.99" becomes 499; both prices are compared in the same
            // smallest units.
            val priceValue = price?.replace("[^0-9]".toRegex(), "")?.toInt() ?: 0
            val showPriceValue = showPrice?.replace("[^0-9]".toRegex(), "")?.toInt() ?: 0
            if (priceValue > 0 && showPriceValue > 0) {
                // Integer division rounds down: price 499 and showPrice 999 give (500 * 100) / 999
                // = 50, so the result is "50%".
                val discountPercentage = ((showPriceValue - priceValue) * 100) / showPriceValue
                "$discountPercentage%"
            } else ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Needs both the offer and a non-empty product list; otherwise it shows a short error toast
     * and leaves the views unchanged.
     */
    private fun bindOfferDetails() {
        if (offerData != null && productListings.isNotEmpty()) {
            val context = this
            offerData?.let { data ->
                Log.d("OFFER_SCREEN", data.getImageUrl().toString())
                if (!isFinishing && !isDestroyed) {
                    // Glide is skipped once the activity is finishing or destroyed, but the text
                    // fields below are still set.
                    Glide.with(context)
                        .load(data.getImageUrl())
                        .placeholder(com.zenlalin.lto.R.drawable.lto_offer_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(object : RequestListener<Drawable> {
                            // Returning true tells Glide the listener handled the result, so the
                            // drawable is set by hand here instead of by the target.
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.ivOffer.setImageDrawable(resource)
                                Log.d("heelo_image", "onResourceReady")

                                return true
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                try {
                                    Log.d("heelo_image", "onLoadFailed")

                                    // Set placeholder image

                                    binding.ivOffer.setImageResource(com.zenlalin.lto.R.drawable.lto_offer_placeholder)
                                } catch (e: Exception) {
                                    Log.d("heelo_image", "onLoadFailed $e")
                                }
                                // Returning false lets Glide go on with its own failure handling
                                // after the placeholder is set here.
                                return false
                            }
                        })
                        .into(binding.ivOffer)
                }

                binding.tvOfferTitle.text = data.getTitle()
                binding.tvOfferDescription.text = data.getDescription()

                val productPrice = productListings[0]

                Log.d(
                    "kjsjbdhvsdhvdsv",
                    "price = ${productPrice.price}, showPrice = ${productPrice.showPrice}"
                )

                // discount logic
                binding.tvDiscount.text = formatDiscount(
                    productPrice.price,
                    productPrice.showPrice
                ) + " Off"


                Log.d(
                    "kjsjbdhvsdhvdsv",
                    "price = ${productPrice.price}, showPrice = ${productPrice.showPrice}"
                )

                // A missing end time becomes 0, which startCountdown shows as a zeroed timer.
                val remainingTime = offerData?.getEndTime() ?: 0L
                startCountdown(remainingTime)
                binding.tvShowPrice.text =
                    formatPrice(productPrice.showPrice ?: "")
                binding.tvPrice.text =
                    formatPrice(productPrice.price ?: "") + " /" + data.getDurationLabel()
                ViewUtils.hide(binding.llNoNetwork)
            }
            runOnUiThread {
                showOfferContent()
            }
        } else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The argument is an end timestamp in milliseconds, not a duration: an end one hour from now
     * gives remainingTime 3,600,000 ms.
     */
    private fun startCountdown(offerRemainingTime: Long) {
        if (offerRemainingTime > 0) {
            val countdownTimer = CountdownDisplay(this)
            countdownTimer.listener = this

            // The offer value is an end timestamp; count down the time left until it
            val remainingTime = offerRemainingTime - Date().time
            // The returned timer is kept so onDestroy can cancel it.
            countDownTimer = countdownTimer.start(remainingTime, binding.tvTimer, true)
        } else {
            // No end time: show a zeroed timer
            resetTimerText()
        }
    }

    /**
     * Shown when there is no end time and when the countdown finishes.
     */
    private fun resetTimerText() {
        binding.tvTimer.text = "00 : 00 : 00"
    }

    /**
     * Posted to the UI thread because the listener may be called from off it.
     */
    override fun onFinished() {
        runOnUiThread {
            resetTimerText()
        }
    }

    /**
     * Cancelling first stops further ticks from writing to views after the activity is gone.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }


    /**
     * Drops a trailing ".00" or ".0": "5.00" becomes "5", "5.0" becomes "5", and "4.99" stays
     * unchanged.
     */
    private fun formatPrice(productPrice: String): String {
        var price = productPrice
        if (productPrice.endsWith(".00")) {
            price = productPrice.replace(".00", "")
        }

        // Both checks test the original string, so at most one suffix rule changes the value.
        if (productPrice.endsWith(".0")) {
            price = productPrice.replace(".0", "")
        }
        return price
    }

    /**
     * Shown when there is no network at startup; nothing else is loaded then.
     */
    private fun showNoNetworkState() {
        ViewUtils.show(binding.llNoNetwork)
        ViewUtils.hide(binding.loadingProgressbar)
        ViewUtils.hide(binding.scrlView)
    }

    private fun showNoInternetToast() {
        Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show()
    }

    /**
     * Only the first call sends purchase analytics, with the selected product's id, price and pack
     * name on IO.
     */
    private fun onPurchaseSucceeded() {
        if (completionHandled) return
        completionHandled = true
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val product = selectedProduct
                PremiumAnalyticsTracker.trackPurchaseWithPrice(
                    this@LimitedTimeOfferActivity,
                    product?.productDetails?.productId,
                    product?.price,
                    product?.packName
                )
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Restarts after a 200 ms delay on the main looper, giving the current work on this screen
     * time to finish first.
     */
    private fun scheduleRestart() {
        Handler(Looper.getMainLooper()).postDelayed({
            restartAppAfterRestore()
        }, 200L)
    }


    /**
     * Does nothing if the activity is no longer alive; otherwise opens the file manager main
     * screen and finishes every activity in this task.
     */
    private fun restartAppAfterRestore() {
        if (ThemeUtils.isActivityAlive(this)) {
            try {
                Log.d("restorePurchase", "onClickRestorePurchase: p-8")
                val intent = Intent(this, FileManagerMainActivity::class.java).apply {
                    // These flags clear the existing task, so the relaunched screen starts with a
                    // fresh back stack.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtra("hide_onboarding", "true")
                }
                startActivity(intent)
            } catch (e: ClassNotFoundException) {
                Log.e("restorePurchase", "onClickRestorePurchase: p-9", e)
            }
            // Runs even when starting the activity failed, so this screen and its task siblings
            // always close here.
            finishAffinity()
        }
    }

    /**
     * Only a RESULT_OK return from the restore screen triggers the restart; other codes and
     * results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == IAP_RESTORE_REQUEST_CODE && resultCode == RESULT_OK) {
            scheduleRestart()
        }
    }


    /**
     * Builds the same single-product list as queryProductDetails, from the current offerData, and
     * registers it as the offer product.
     */
    private fun buildRestoreProducts(): List<ProductListingData> {
        val products = mutableListOf<ProductListingData>()
        val baseProduct = ProductListingData(
            "true",
            "",
            offerData?.getProductName(),
            offerData?.productId,
            offerData?.getPlanId(),
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            0,
            null,
            null,
            false
        )

        // The offer product is registered with billing before the list is returned, so the restore
        // call sees it.
        billingViewModel.setOfferProduct(baseProduct)
        products.add(baseProduct)
        return products
    }


    /**
     * Starts a restore against the offer product and routes the result; without a network only a
     * toast appears and the loader stays up.
     */
    private fun checkForRestore() {
        if (!ThemeUtils.isNetworkAvailable(this)) {
            runOnUiThread { showNoInternetToast() }
            return
        }
        // The restore runs on IO while the collector below starts on Main to react to its states.
        this.lifecycleScope.launch(Dispatchers.IO) {
            billingViewModel.restorePurchases(true, buildRestoreProducts())
        }
        // Both SUCCESS and FAIL route by premium status, so a failed restore still shows the offer
        // to non-premium users; LOADING is ignored.
        lifecycleScope.launch {
            billingViewModel.getRestoreStateFlow().collect { state ->
                when (state) {

                    // Premium status is read at the moment the state arrives, after the restore
                    // may have set it.
                    PurchaseRestoreState.SUCCESS -> {
                        if (PremiumChecker.isPremium()) {
                            showContinueState()
                        } else {

                            onOfferLoaded()
                        }
                    }

                    PurchaseRestoreState.FAIL -> {
                        if (PremiumChecker.isPremium()) {
                            showContinueState()
                        } else {
                            onOfferLoaded()
                        }
                    }

                    PurchaseRestoreState.LOADING -> Unit
                }
            }
        }
    }

    /**
     * Premium users see the continue panel in place of the offer.
     */
    private fun showContinueState() {
        ViewUtils.hide(binding.loadingProgressbar)
        ViewUtils.show(binding.llContinueParent)
        ViewUtils.hide(binding.scrlView)
    }


    /**
     * The dialog is created once and reused, so repeated success emissions show the same instance.
     */
    private fun showPurchaseCompleteDialog() {

        // Its completion callback is onRestoreCompleted, which restarts the app.
        if (purchaseCompleteDialog == null) {
            purchaseCompleteDialog = PurchaseCompleteDialog(this, ::onRestoreCompleted)
        }
        purchaseCompleteDialog?.show()
    }

    /**
     * Shared end point for the completion dialog; it uses the same delayed restart as restores.
     */
    private fun onRestoreCompleted() {
        scheduleRestart()
    }
}
