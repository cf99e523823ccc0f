/*
 * Drives the purchase screens' store calls through one BillingClient. loadProducts parses the pack
 * JSON, and queryProductDetails asks the store for those ids and emits each matching pack, with
 * the store's price, type and offer token, on productList. launchBillingFlow opens the store's
 * purchase sheet, and results come back to onPurchasesUpdated, which signals on the purchase flow.
 * syncPurchaseHistory queries owned subscriptions and one-time products, publishes them in
 * purchasedProductIds, records premium when any are owned, and sets purchaseRestoreState. Every
 * store call goes through connect, which first makes sure the client is connected.
 */
package com.zenlalin.core_pulgin.payment.in_app_purchase.presentation

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.offer.getFormattedPrice
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.zenlalin.core_pulgin.payment.in_app_purchase.data.model.ProductListingData
import com.zenlalin.core_pulgin.payment.in_app_purchase.data.model.PurchaseRestoreState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import org.json.JSONArray
import org.json.JSONObject
import premium.PremiumChecker
import premium.PremiumPrefs

/**
 * The store side of the purchase screens: reads the pack list, asks the store for its products,
 * starts a purchase and checks what the user owns. Only packs the store answers for are listed.
 */
class IapBillingViewModel(application: Application) : AndroidViewModel(application), PurchasesUpdatedListener {

    /**
     * The client reports purchase results to this view model's onPurchasesUpdated. It lives as
     * long as the view model and is closed in onCleared.
     */
    private val client = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build()
    /**
     * replay = 1 keeps the last product list and the last purchase signal, so a collector that
     * subscribes after the store has answered still receives them.
     */
    private val products = MutableSharedFlow<List<ProductListingData>>(replay = 1)
    private val purchases = MutableSharedFlow<Boolean>(replay = 1)
    private var latestPurchase: Purchase? = null
    private var offerProduct: ProductListingData? = null
    private var productsLoaded = false
    private var flowStarted = false

    val productList: SharedFlow<List<ProductListingData>> = products
    /**
     * This stays LOADING until syncPurchaseHistory finishes or a failed connection sets it to
     * FAIL.
     */
    val purchaseRestoreState = MutableStateFlow(PurchaseRestoreState.LOADING)
    /** Owned product id to purchase token. */
    val purchasedProductIds = MutableStateFlow<Map<String, String>>(emptyMap())

    fun observeProducts(): SharedFlow<List<ProductListingData>> = products
    fun getProductListFlow() = observeProducts()
    fun observePurchases(): SharedFlow<Boolean> = purchases
    fun getPurchaseSuccessFlow() = observePurchases()
    fun getRestoreStateFlow() = purchaseRestoreState
    fun getLatestPurchase() = latestPurchase
    fun markProductsLoaded() { productsLoaded = true }
    fun onPurchaseFlowStarted() { flowStarted = true }
    fun setOfferProduct(product: ProductListingData) { offerProduct = product }

    /** Reads the pack list and asks the store for its products. */
    fun loadProducts(packJson: String, restore: Boolean) = queryProductDetails(parsePacks(packJson))

    fun initializeBilling(packJson: String, restore: Boolean) = loadProducts(packJson, restore)

    fun queryProductDetails(productList: List<ProductListingData>) = connect {
        // Packs with a null or blank product id are not sent to the store. If no ids remain, an
        // empty list is emitted at once so the screen does not keep waiting.
        val ids = productList.mapNotNull { it.productIdPurchase?.takeIf(String::isNotBlank) }
        if (ids.isEmpty()) { products.tryEmit(emptyList()); return@connect }
        // Each id's product type comes from its own pack's subType, through typeOf.
        val query = ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(typeOf(productList, it)).build()
        }
        // The store's response code is not checked. The emitted list keeps pack order and drops
        // packs the store returned nothing for. For example, packs A, B and C with details for C
        // and A give [A, C]. The price is the store's formatted price when one is available,
        // otherwise the pack's own price. The offer token is the first subscription offer's token,
        // so one-time products keep the pack's token.
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(query).build()) { _, details ->
            products.tryEmit(productList.mapNotNull { pack ->
                details.firstOrNull { it.productId == pack.productIdPurchase }?.let { d ->
                    pack.copy(productDetails = d, price = d.getFormattedPrice() ?: pack.price, productType = d.productType,
                        offerToken = d.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: pack.offerToken)
                }
            })
        }
    }

    fun launchBillingFlow(productDetails: ProductDetails, skuDetails: Any?, activity: Activity, offerId: String, isOneTime: Boolean) {
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        // For a subscription, this takes the first offer whose token equals offerId, or simply the
        // first offer when offerId is blank. If nothing matches, no offer token is set. One-time
        // products never carry one.
        if (!isOneTime) productDetails.subscriptionOfferDetails
            ?.firstOrNull { offerId.isBlank() || it.offerToken == offerId }?.let { params.setOfferToken(it.offerToken) }
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
    }

    /**
     * A blank offer id means a subscription is bought with its first offer.
     */
    fun launchPurchaseFlow(productDetails: ProductDetails, skuDetails: Any?, activity: Activity, isSubscription: Boolean) =
        launchBillingFlow(productDetails, skuDetails, activity, "", !isSubscription)

    /**
     * The parameter shadows the flow field, which is why the flow is reached as this.purchases.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val bought = purchases.orEmpty()
        // Only an OK result with at least one purchase counts. Cancelled or failed results, and an
        // OK result with a null list, emit nothing. The last purchase in the list is kept for
        // getLatestPurchase.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && bought.isNotEmpty()) {
            latestPurchase = bought.last()
            this.purchases.tryEmit(true)
        }
    }

    /** Records the purchase so that the app counts the user as premium. */
    fun markPurchased(purchaseToken: String) {
        // An empty token records nothing. Any non-empty token marks the user as premium, whatever
        // product it belongs to.
        if (purchaseToken.isEmpty()) return
        val app = getApplication<Application>()
        PremiumPrefs.putBoolean(PremiumPrefs.premiumKey(app), true)
        PremiumChecker.setPremiumType(1)
    }

    fun savePurchasedProduct(productId: String) {
        getApplication<Application>().getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE)
            .edit().putString("purchased_product_id", productId).apply()
    }

    /** Asks the store what the user owns, then sets [purchaseRestoreState]. */
    fun syncPurchaseHistory() = connect {
        // The SUBS and INAPP queries answer in separate callbacks. pending counts down from 2, so
        // results are published only after both have answered. owned maps every product of every
        // purchase to that purchase's token. An id present in both answers keeps the token from
        // whichever callback ran last.
        val owned = HashMap<String, String>()
        var pending = 2
        for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { _, list ->
                list.forEach { p -> p.products.forEach { owned[it] = p.purchaseToken } }
                if (--pending == 0) {
                    purchasedProductIds.value = owned
                    // The token passed on is the first in map iteration order. The callbacks'
                    // result codes are ignored, so FAIL means no owned products were reported, not
                    // necessarily that a query failed.
                    if (owned.isNotEmpty()) markPurchased(owned.values.first())
                    purchaseRestoreState.value = if (owned.isEmpty()) PurchaseRestoreState.FAIL else PurchaseRestoreState.SUCCESS
                }
            }
        }
    }

    /** Checks what the user owns; [productList] holds the packs the screen offers. */
    fun restorePurchases(restore: Boolean, productList: List<ProductListingData>) = syncPurchaseHistory()

    private fun connect(then: () -> Unit) {
        // When the client is already ready, the action runs at once; otherwise it runs after
        // setup. A failed setup both empties the product list and sets the restore state to FAIL,
        // whichever action was waiting, so both screens stop waiting. A disconnect does nothing
        // itself; the next call simply checks isReady again.
        if (client.isReady) return then()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) then()
                else { products.tryEmit(emptyList()); purchaseRestoreState.value = PurchaseRestoreState.FAIL }
            }
            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * first throws if no pack has this id, but callers only pass ids taken from the same list. A
     * subType of "true" in any letter case gives SUBS; any other value, including null, gives
     * INAPP.
     */
    private fun typeOf(list: List<ProductListingData>, id: String) =
        if (list.first { it.productIdPurchase == id }.subType.equals("true", true)) BillingClient.ProductType.SUBS
        else BillingClient.ProductType.INAPP

    /** The pack list: a JSON array of packs, or an object holding one. */
    private fun parsePacks(json: String): List<ProductListingData> = runCatching {
        // Text starting with "[" after trimming is read as an array. Otherwise the object's first
        // key holding an array is used, e.g. {"packs":[...]}. Malformed JSON, or an object holding
        // no array (where first throws), ends in runCatching and yields an empty list.
        val array = if (json.trim().startsWith("[")) JSONArray(json)
        else JSONObject(json).let { o -> o.keys().asSequence().mapNotNull { o.optJSONArray(it) }.first() }
        (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            // Only these six fields come from the JSON, and optString turns missing keys into "".
            // position keeps the pack's index. Price, offer token and product type are filled in
            // later from the store.
            ProductListingData(
                subType = o.optString("SUB_TYPE"), packName = o.optString("Pack Name"),
                productIdPurchase = o.optString("ProductID_Purchase"), offerMsg = o.optString("offer_msg"),
                save = o.optString("save"), offerDays = o.optString("offer_days"), position = i
            )
        }
    }.getOrDefault(emptyList())

    override fun onCleared() = client.endConnection()
}
