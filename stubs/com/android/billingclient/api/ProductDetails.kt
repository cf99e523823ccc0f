// Stand-in for Google Play Billing (com.android.billingclient:billing): the product details type
// only. No store is reached here, so nothing is ever offered or bought (unpaid, always).
package com.android.billingclient.api

/** A product's id, type ("inapp" or "subs") and its offers. */
class ProductDetails(
    val productId: String,
    val productType: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?
) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String)
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)
    class PricingPhases(val pricingPhaseList: List<PricingPhase>)
    class PricingPhase(val formattedPrice: String)
}
