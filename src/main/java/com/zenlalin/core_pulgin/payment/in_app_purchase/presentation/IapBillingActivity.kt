/*
 * Hosts the in-app purchase screen. On create it sets the layout, records where the screen was
 * opened from, reads the theme off the main thread and places a NewPremiumFragment in the
 * container, then has the view model load products and collects its purchase stream. A successful
 * purchase marks the latest purchase token and shows a completion dialog whose callback returns
 * RESULT_OK and finishes. Back presses go through a PremiumDialog while the fragment exists.
 * Callers start the screen through launch, which passes Params in the intent as a Parcelable.
 */
package com.zenlalin.core_pulgin.payment.in_app_purchase.presentation

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.zenlalin.core_pulgin.R
import base.BaseActivity
import offer.PurchaseCompleteDialog
import databinding.ActivityIapBillingBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.paywall.PremiumDialog
import theme.ThemePreferences

class IapBillingActivity : BaseActivity() {

    private val binding by lazy { ActivityIapBillingBinding.inflate(layoutInflater) }

    private val viewModel: IapBillingViewModel by viewModels()

    private var purchaseCompleteDialog: Dialog? = null
    /**
     * Set from the intent in initUi and read by returnToFileManager to decide whether to reopen
     * the splash screen.
     */
    private var fromNotification = false
    /**
     * Read lazily from the intent; stays null when no "params" extra was passed.
     */
    private val params: Params? by lazy {
        intent.getParcelableExtra("params")
    }

    private var fragment  : NewPremiumFragment?  =  null

    /**
     * Default back handling runs first; only when opened from a notification does it also start
     * the splash action with CLEAR_TOP and finish.
     */
    fun returnToFileManager() {
        super.onBackPressed()
        if (fromNotification) {
            val intent = Intent("ACTION_FILE_MANAGER_SPLASH_SCREEN").apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("FROM_NOTIFICATION", true)
            }
            startActivity(intent)
            finish()
        }
    }

    private fun initUi() {
        setContentView(binding.root)
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        // A notification launch overrides params, so the source is "notification" even if a
        // sourceScreen was passed; without params and notification it is null.
        val source = if (fromNotification) "notification" else params?.sourceScreen
        com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.PremiumAnalyticsTracker.trackPremiumOpened(this, source)
        lifecycleScope.launch {
            // Theme is read off the main thread; any failure falls back to 0
            val theme = withContext(Dispatchers.IO) {
                runCatching {
                    ThemePreferences.getTheme(this@IapBillingActivity.application).toInt()
                }.getOrDefault(0)
            }
            // Any failure creating or committing the fragment is swallowed, leaving fragment null
            // so back presses skip the PremiumDialog.
            runCatching {
                fragment = NewPremiumFragment.newInstance(theme)

                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.container, fragment!!)
                    commit()
                }
            }
        }
    }


    private fun closeFragment()
    {
        // Exceptions thrown by the fragment's onContinue are discarded.
        runCatching {
            fragment?.onContinue()
        }
    }

    private fun refreshFragmentContainer()
    {
        fragment?.applyPurchaseClick(binding.container)
    }
    private fun onSetResult() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    private fun setupDataList() {
        // Falls back to an empty string when params or its JSON is absent.
        viewModel.loadProducts(params?.defaultLocalPackJson.orEmpty(), false)

        lifecycleScope.launch {
            // Only true emissions act; if no latest purchase exists, markPurchased receives an
            // empty token. The fragment may still be null here because it is assigned in a
            // separate coroutine, so the call uses a safe access.
            viewModel.observePurchases().collect { isSuccess ->
                if (isSuccess) {
                    val purchase = viewModel.getLatestPurchase()
                    viewModel.markPurchased(purchase?.purchaseToken.orEmpty())
                    showPurchaseCompleteDialog()
                    fragment?.onPurchasesComplete()
                }
            }
        }
    }

    private fun showPurchaseCompleteDialog() {
        // The dialog is built once and cached, so later successful purchases show the same
        // instance.
        val dialog = purchaseCompleteDialog ?: PurchaseCompleteDialog(this) {
            onSetResult()
        }.also { purchaseCompleteDialog = it }

        dialog.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 20000 with RESULT_OK closes this screen with an OK result.
        if (requestCode == 20000 && resultCode == Activity.RESULT_OK) {
            onSetResult()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (fragment != null)
        {
            // The callbacks, in order, return to the file manager, refresh the fragment's purchase
            // container and close the fragment.
            PremiumDialog(
                this,
                fragment!!.getSelectedProduct(),
                {
                    returnToFileManager()
                },
                {
                    refreshFragmentContainer()
                },
                {
                    closeFragment()
                }
            ).show()
        }else {
            returnToFileManager()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)

        // initUi must run before setupDataList so the content view and theme load start before
        // purchase events are collected.
        initUi()

        setupDataList()
    }

    companion object {
        fun createIntent(context: Context?, params: Params?): Intent {
            return Intent(context, IapBillingActivity::class.java).apply {
                putExtra("params", params)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
        fun launch(context: Activity, requestCode: Int, params: Params) {
            runCatching {
                // A blank sourceScreen becomes the caller's class name, e.g. "" from MainActivity
                // gives "MainActivity"; any start failure is swallowed.
                val sourceScreen = params.sourceScreen.ifBlank { context.javaClass.simpleName }
                context.startActivityForResult(
                    createIntent(context, params.copy(sourceScreen = sourceScreen)),
                    requestCode
                )
            }
        }
    }

    /**
     * Both fields default to empty strings so the non-null reads in the Parcel constructor match
     * what writeToParcel stores.
     */
    data class Params(
        val defaultLocalPackJson : String = "",
        val sourceScreen: String = ""
    ) : Parcelable {
        /**
         * Reads the strings in the same order writeToParcel writes them; a null read would throw.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(defaultLocalPackJson)
            parcel.writeString(sourceScreen)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(parcel)
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }
}
