package com.zenlalin.core_pulgin.payment.in_app_purchase.data.model

import com.android.billingclient.api.ProductDetails

/**
 * One pack of the pack list: what the pack data names, and what the store answers for it
 * (price and [productDetails]). subType "true" marks a subscription.
 */
data class ProductListingData(
    var subType: String? = "",
    var offerToken: String? = "",
    var packName: String? = "",
    var productIdPurchase: String? = "",
    var planId: String? = "",
    var price: String? = "",
    var showPrice: String? = "",
    var offerMsg: String? = "",
    var trialText: String? = "",
    var save: String? = "",
    var offerDays: String? = "",
    var productType: String? = "",
    var currency: String? = "",
    var position: Int = 0,
    var productDetails: ProductDetails? = null,
    var purchaseToken: String? = null,
    var isPurchased: Boolean = false
)
