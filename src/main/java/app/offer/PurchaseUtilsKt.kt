package app.offer

import android.content.Context
import app.paywall.ProductItem
import com.android.billingclient.api.ProductDetails
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.payment.in_app_purchase.data.model.ProductListingData
import com.rock.premium.R as PremiumR

/**
 * For in-app products reads the one-time purchase offer; otherwise returns the formatted price
 * of the first subscription pricing phase that has a non-blank one.
 */
fun ProductDetails.getFormattedPrice(): String? {
    // Compared case-insensitively; any type other than "inapp" takes the subscription branch.
    return if (productType.equals("inapp", true)) {
        oneTimePurchaseOfferDetails?.formattedPrice
    } else {
        // Walks every offer's pricing phases in order and keeps the first non-blank value, or null
        // if none has one.
        subscriptionOfferDetails?.asSequence()?.flatMap { it.pricingPhases.pricingPhaseList.asSequence() }
            ?.firstOrNull { it.formattedPrice.isNotBlank() }
            ?.formattedPrice
    }
}

/**
 * Maps [ProductListingData] to [app.paywall.ProductItem] UI model.
 */
fun ProductListingData.toPackageUiModel(context: Context): ProductItem {
    // Price label depends on the pack type; Monthly/Yearly are replaced by localized text
    val monthlyPrice = if (packName?.contains("one time", true) == true) {
        "$price ${context.getString(R.string.d)} "
    } else if (packName?.contains("Life time", true) == true) {
        "$price ${context.getString(R.string.c)} "
    } else {
        // Matching and replacement ignore case, and "one time" and "Life time" were already
        // checked, so those packs never reach here.
        val displayName = if (packName?.contains("Monthly", true) == true) {
            packName?.replace("Monthly", context.getString(PremiumR.string.t), true)
        } else if (packName?.contains("Yearly", true) == true) {
            packName?.replace("Yearly", context.getString(PremiumR.string.P), true)
        } else {
            packName
        }
        " $price/$displayName "
    }
    // Null source fields become empty strings, and isPopular is always false.
    return ProductItem(
        name = packName ?: "",
        selected = false,
        tag = offerMsg ?: "",
        price = price ?: "",
        offer = showPrice ?: "",
        perTime = monthlyPrice,
        enableFreeTrail = trialText ?: "",
        productId = productIdPurchase ?: "",
        save = save ?: "",
        subType = subType ?: "",
        offerDays = offerDays ?: ""
    )
}
