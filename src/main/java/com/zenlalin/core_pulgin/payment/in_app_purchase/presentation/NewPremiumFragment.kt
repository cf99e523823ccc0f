/*
 * Shows the paywall for in-app products, filling the base paywall list from the activity-scoped
 * IapBillingViewModel and preselecting the last product. A purchase click looks up the matching
 * ProductListingData and launches the billing flow through the same view model. A looping Lottie
 * badge for a limited-time offer is shown only when the user is not premium, the offer has not
 * expired and the network is up. An overflow popup offers subscription management and a restore
 * flow that reads stored pack data. productList is the shared state: it is refilled on every
 * product emission and read at purchase time, so purchases can only resolve after products have
 * arrived.
 */
package com.zenlalin.core_pulgin.payment.in_app_purchase.presentation

import com.example.resources.ThemeUtils
import app.offer.LimitedTimeOfferViewModel
import billingsupport.ProductMapper
import app.paywall.BasePaywallFragment
import app.paywall.ProductListAdapter
import premium.PremiumChecker
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zenlalin.core_pulgin.R as CoreR
import com.zenlalin.core_pulgin.payment.in_app_purchase.data.model.ProductListingData
import com.zenlalin.lto.limited_time_offer.limited_time_offer.LimitedTimeOfferActivity
import com.rock.premium.ProjectType
import com.rock.premium.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewPremiumFragment : BasePaywallFragment() {

    companion object {
        /**
         * The layout type is stored in the arguments Bundle under "layoutType", which the
         * framework restores when it recreates the fragment.
         */
        fun newInstance(layoutType: Int): NewPremiumFragment {
            return NewPremiumFragment().apply {
                arguments = Bundle().apply {
                    putInt("layoutType", layoutType)
                }
            }
        }
    }

    /**
     * Set once per fragment instance and never reset, so purchase tracking runs at most once.
     */
    private var purchasesCompleted = false
    override fun onLottieReady(lottie: LottieAnimationView) {

        // runCatching swallows any failure, including context!! on a detached fragment, and the
        // remaining steps are then skipped.
        lifecycleScope.launch {
            runCatching {
                 val isVisible = withContext(Dispatchers.IO) {
                    val showLto = !PremiumChecker.isPremium() && !secondaryViewModel
                        .loadOffer(context!!)
                        .isExpired
                    showLto
                }

                if (!isVisible) {
                    lottie.isVisible = false
                } else {
                    // The network is checked only for an eligible offer, and a null context counts
                    // as no network.
                    val hasNetwork = context?.let { ctx ->
                        withContext(Dispatchers.IO) {
                            ThemeUtils.isNetworkAvailable(ctx)
                        }
                    } ?: false

                    if (hasNetwork) {
                        lottie.isVisible = true
                    } else {
                        lottie.isVisible = false
                    }
                }

                // The animation and click listener are set whatever the visibility decided above;
                // a click opens LimitedTimeOfferActivity.
                lottie.apply {
                    setAnimation(CoreR.raw.limited_offer)
                    playAnimation()
                    loop(true)
                    setOnClickListener {
                        startActivity(
                            Intent(
                                this@NewPremiumFragment.context,
                                LimitedTimeOfferActivity::class.java
                            )
                        )
                    }
                }
            }
        }
    }


    private var popupMenu: PopupMenu? = null

    /**
     * Scoped to the host activity, so billing state outlives this fragment's recreation.
     */
    private val iapBillingViewModel: IapBillingViewModel by activityViewModels()

    private val productList = ArrayList<ProductListingData>()
    
    // Latest products emitted by the billing view model
    private var products: List<ProductListingData> = emptyList()
    
    /**
     * Scoped to this fragment, unlike the billing view model.
     */
    private val secondaryViewModel  : LimitedTimeOfferViewModel by viewModels()

    override fun configureList(recyclerView: RecyclerView, productAdapter: ProductListAdapter) {
        setUsers("10M ")

        // Observe products and update when they become available
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // collect suspends for the scope's lifetime, so each emission replaces the list
                // and markProductsLoaded runs after every emission, not only the first.
                iapBillingViewModel.observeProducts().collect { productDataList ->
                    products = productDataList
                    // Update RecyclerView
                    updateProductList(products, productAdapter)
                    iapBillingViewModel.markProductsLoaded()

                }
            }
        }

    }
    
    override fun onContinue() {
        runCatching {
            // runCatching keeps a missing browser from crashing the paywall.
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/"))
            startActivity(browserIntent)

        }

    }
    override fun showCloseButton(view: View) {
        (activity as? IapBillingActivity)?.returnToFileManager()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle()
        view.findViewById<View>(R.id.more_options)?.setOnClickListener {
            onMoreAction(it)
        }
    }

    override fun onMoreAction(view: View) {
        // This guard stops a PopupMenu from being anchored to a view that is detached or belongs
        // to a fragment that is not added.
        if (!isAdded || !view.isAttachedToWindow) return

        // Dismiss any existing popup before creating a new one
        popupMenu?.dismiss()

        val wrapper = ContextThemeWrapper(requireContext(), CoreR.style.PopupMenuStyle)

        val popup = PopupMenu(
            wrapper,
            view,
            Gravity.END
        )


        popup.menu.apply {
            add(0, R.id.manage_subscription, 0, R.string.manage_subscription)
            add(0, R.id.restore_purchase, 1, R.string.restore_purchase)
        }

        popup.setOnMenuItemClickListener { item ->
            popup.dismiss()

            when (item.itemId) {
                R.id.restore_purchase -> {
                    // The restore entry goes through dismissPopup, which in this class starts the
                    // purchase restore flow.
                    dismissPopup()
                    true
                }
                R.id.manage_subscription -> {
                    runCatching {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
                    }
                    true
                }
                else -> false
            }
        }

        popup.setOnDismissListener {
            // Clears the field only when it still holds this popup, so dismissing a stale popup
            // cannot drop a newer reference.
            if (popupMenu === it) {
                popupMenu = null
            }
        }

        popupMenu = popup
        popup.show()
    }

    override fun getProjectType(): ProjectType {
        return ProjectType.FILE_MANGER
    }

    // Map ProductListingData to ProductItem
    private fun updateProductList(productDataList: List<ProductListingData>, productAdapter: ProductListAdapter) {
        // A copy is kept for purchaseMatchingProduct, which searches it by product id.
        productList.clear()
        productList.addAll(productDataList)

        // Map products to ProductItem using ProductMapper
        val items = productList.map { productData ->
            ProductMapper.toProductItem(
                productData,
                requireContext()
            )
        }.toMutableList()

        // The last item is marked selected; with three products, the third is selected and later
        // bound.
        val finalItems = items.apply {
            lastOrNull()?.selected = true
        }
        productAdapter.submitList(finalItems)
        
        // Update UI based on initial products
        if (finalItems.isNotEmpty()) {
            // Skipped for an empty list so the span count is never set to zero.
            setSpanCount(finalItems.size)
        }
        
        finalItems.lastOrNull()?.let { bindProduct(it) }
        
        // Continue stays disabled until at least one product exists.
        if (finalItems.isNotEmpty()) {
            enableContinue()
        } else {
            disableContinue()
        }
        
        updateTermText(finalItems)
    }



    // Restores purchases using the locally stored default pack data
    override fun dismissPopup() {
        activity?.let {
            viewLifecycleOwner.lifecycleScope.launch {
                // The stored pack data is read off the main thread, and isAdded is checked after
                // the suspension because the fragment may detach meanwhile.
                val skuList = withContext(Dispatchers.IO) {
                    PremiumChecker.readString(requireContext().applicationContext, "DefaultPackJsonData")
                }

                if (!isAdded) {
                    return@launch
                }
                IapBillingPurchaseRestoreActivity.start(
                    activity = requireActivity(),
                    requestCode = 20000,
                    params = IapBillingPurchaseRestoreActivity.Params(skuList)
                )
            }
        }
    }
    
    
    /**
     * Dismissing here keeps the popup from outliving the visible fragment.
     */
    override fun onPause() {
        popupMenu?.dismiss()
        super.onPause()
    }

    /**
     * Tracks the purchase of the selected product only once.
     */
    fun onPurchasesComplete() {
        // Prevent duplicate tracking if callback is triggered multiple times
        if (purchasesCompleted) {
            return
        }
        purchasesCompleted = true
        
        // Track the purchase on the IO dispatcher
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val selectedProduct = getSelectedProduct()
                PremiumAnalyticsTracker.trackPurchaseWithPrice(
                    context = requireContext(),
                    itemId = selectedProduct?.productId,
                    priceText = selectedProduct?.price,
                    plan = selectedProduct?.name
                )
            }
        }
    }

    override fun applyPurchaseClick(view: View) {
        purchaseMatchingProduct()
    }

    /// Starting Launch Billing Flow
    private fun purchaseMatchingProduct() {
        runCatching {
            val selectedProduct = getSelectedProduct()
            // Substring match: a selected id "pro" matches a productIdPurchase of "pro_yearly",
            // and the first match wins.
            val productDetails = productList
                .find { it.productIdPurchase?.contains(selectedProduct?.productId ?: "") == true }
                ?.productDetails  // this is already ProductDetails

            // With no matching product, the click does nothing.
            if (productDetails != null) {
                iapBillingViewModel.launchBillingFlow(
                    productDetails = productDetails,
                    skuDetails = null,
                    activity = requireActivity(),
                    offerId = "",
                    isOneTime = selectedProduct?.subType != "true"
                )
            }

        }
    }
}
