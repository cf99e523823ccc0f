/*
 * Runs a purchase-restore screen: it shows a loading animation, then starts billing, syncs
 * purchase history and shows either a success or an error state. onCreate posts setupDataList one
 * second later. That method starts two coroutines: one collects the product list into productList
 * and asks for a history sync, and the other collects purchaseRestoreState and switches the views.
 * The done button's text decides what happens next. Success finishes with RESULT_OK, while error
 * opens IapBillingActivity, whose result is passed on through onActivityResult.
 */
package com.zenlalin.core_pulgin.payment.in_app_purchase.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.payment.in_app_purchase.data.model.ProductListingData
import com.zenlalin.core_pulgin.payment.in_app_purchase.data.model.PurchaseRestoreState
import app.docs.hide
import extensions.isVisible
import app.docs.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import com.example.resources.ThemeUtils
import premium.PremiumChecker

class IapBillingPurchaseRestoreActivity : BaseActivity() {

    companion object {

        /**
         * Params travels as a parcelable extra under "params", the key the lazy params property
         * reads. With CLEAR_TOP plus SINGLE_TOP, an existing instance is reused and activities
         * above it are cleared. onNewIntent is not overridden, so the reused instance keeps its
         * first params.
         */
        fun createIntent(context: Context, params: Params): Intent {
            val intent = Intent(context, IapBillingPurchaseRestoreActivity::class.java)
            intent.putExtra("params", params)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        /**
         * The caller gets RESULT_OK only through finishWithSuccess; every other exit leaves the
         * default canceled result.
         */
        fun start(activity: Activity, requestCode: Int, params: Params) {
            activity.startActivityForResult(createIntent(activity, params), requestCode)
        }
    }

    /**
     * Read first in setupDataList. If the extra is missing, requireNotNull throws
     * IllegalArgumentException at that moment rather than in onCreate.
     */
    private val params: Params by lazy {
        requireNotNull(
            intent.getParcelableExtra("params")
        )
    }

    private val viewModel: IapBillingViewModel by viewModels()
    // in-memory guard per activity instance to prevent multiple analytics track
    private var analyticsTracked: Boolean = false

    private lateinit var lottieRestoreLoading: LottieAnimationView
    private lateinit var lottieRestoreSuccessful: LottieAnimationView
    private lateinit var lottieRestoreError: LottieAnimationView
    private lateinit var btnDone: Button
    private lateinit var tvMsg: TextView
    /**
     * Replaced by each emission of viewModel.productList; findMatchingProduct reads it when a
     * restore succeeds.
     */
    private var productList = emptyList<ProductListingData>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivity()
        initViews()

        // setupDataList runs on the main thread about 1000 ms after onCreate, through the loading
        // view's handler, while the loading animation is shown.
        lottieRestoreLoading.postDelayed({
            setupDataList()
        }, 1000)

    }

    private fun initViews() {
        setContentView(R.layout.activity_iap_billing_purchase_restore)
        lottieRestoreLoading = findViewById(R.id.lottie_restore_loading)
        lottieRestoreSuccessful = findViewById(R.id.lottie_restore_successful)
        lottieRestoreError = findViewById(R.id.lottie_restore_error)
        btnDone = findViewById(R.id.btn_done)
        tvMsg = findViewById(R.id.tv_msg)
    }

    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    private fun setupDataList() {
        // When offline, only a toast appears: no collectors start, the loading animation stays and
        // nothing retries.
        if(!ThemeUtils.isNetworkAvailable(this)) {
            runOnUiThread {
                Toast.makeText(
                    this,
                    "No Internet Access! Please check your network settings and try again.",
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }
        viewModel.initializeBilling(params.defaultLocalPackJson, true)

        // Collect product list
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // Every list emission, including repeats, stores the list and starts another
                // history sync.
                viewModel.productList.collect { list ->
                    productList = list
                    viewModel.syncPurchaseHistory()
                }
            }
        }

        // Observe sync results
        lifecycleScope.launch {
            // Only SUCCESS and FAIL change the screen; any other state leaves the loading
            // animation in place.
            viewModel.purchaseRestoreState.collect { state ->
                when (state) {
                    PurchaseRestoreState.SUCCESS -> showRestoreSuccess()
                    PurchaseRestoreState.FAIL -> checkNetworkAndShowError()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Picks the first product, in list order, whose productIdPurchase and a purchased id contain
     * one another ignoring case. For example, "premium_yearly" matches the purchased id
     * "Premium_Yearly_v2". Null or blank ids, or an empty purchased set, never match, and the
     * fallback is the last product.
     */
    private fun findMatchingProduct(): ProductListingData {
        val purchasedIds = viewModel.purchasedProductIds.value.keys
        val matching = productList.find { item ->
            val id = item.productIdPurchase ?: return@find false
            if (id.isBlank() || purchasedIds.isEmpty()) return@find false
            purchasedIds.any { pid ->
                id.contains(pid, ignoreCase = true) || pid.contains(id, ignoreCase = true)
            }
        }
        return matching ?: productList.last()
    }

    /**
     * Request code 10000 is the one onActivityResult checks. The pack JSON comes from
     * PremiumChecker under "DefaultPackJsonData", not from params.
     */
    private fun launchPurchase() {
        val defaultJson: String =
            PremiumChecker.getString(
                this@IapBillingPurchaseRestoreActivity,
                "DefaultPackJsonData"
            )
        IapBillingActivity.launch(
            this,
            10000,
            IapBillingActivity.Params(defaultJson)
        )
    }

    /**
     * Network is checked again on failure: offline gets only a toast, and online gets the error
     * views with the retry button text.
     */
    private fun checkNetworkAndShowError() {
        if (!ThemeUtils.isNetworkAvailable(this@IapBillingPurchaseRestoreActivity)) {
            Toast.makeText(
                this@IapBillingPurchaseRestoreActivity,
                "No Internet Access! Please check your network settings and try again.",
                Toast.LENGTH_LONG
            ).show()
        } else {
            runOnUiThread {
                btnDone.show()
                btnDone.text = resources.getString(R.string.restore_error_button_text)
                tvMsg.text = resources.getString(R.string.restore_error_message)
                lottieRestoreLoading.hide()
                lottieRestoreSuccessful.hide()
                lottieRestoreError.show()
            }
        }
    }

    private fun showRestoreSuccess() {
        // Repeated SUCCESS emissions still refresh the views, but the restore is tracked once per
        // instance.
        if (!analyticsTracked) {
            analyticsTracked = true
            PremiumAnalyticsTracker.trackRestored(
                this@IapBillingPurchaseRestoreActivity,
                findMatchingProduct()
            )
        }
        runOnUiThread {
            btnDone.show()
            btnDone.text = resources.getString(R.string.restore_success_button_text)
            tvMsg.text = resources.getString(R.string.restore_success_message)
            lottieRestoreLoading.hide()
            lottieRestoreError.hide()
            lottieRestoreSuccessful.show()
        }
    }

    /**
     * Any outcome other than RESULT_OK for request 10000 still closes this screen, without setting
     * a result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            finishWithSuccess()
        } else {
            finish()
        }
    }

    /**
     * A back press while the success animation is visible reports RESULT_OK, just like the done
     * button; otherwise default handling finishes with no result.
     */
    override fun onBackPressed() {
        if (::lottieRestoreSuccessful.isInitialized && lottieRestoreSuccessful.isVisible()) {
            finishWithSuccess()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Parceled by createIntent; defaultLocalPackJson is passed to initializeBilling.
     */
    @Parcelize
    data class Params(
        val defaultLocalPackJson: String = "",
        val isNavFromLimitedTimeOfferScreen: Boolean = false,
        var limitedTimeOfferData: LimitedTimeOfferData? = null
    ) : Parcelable

    /**
     * The action is chosen by comparing the button's current text with the two string resources,
     * so showRestoreSuccess or checkNetworkAndShowError decides it. Any other text does nothing.
     */
    fun onClickBtn(view: View) {
        when (btnDone.text) {
            resources.getString(R.string.restore_success_button_text) -> {
                finishWithSuccess()
            }

            resources.getString(R.string.restore_error_button_text) -> {
                launchPurchase()
            }
        }
    }

}
