package com.zenlalin.core_pulgin.payment.in_app_purchase.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The limited-time offer from Remote Config; [offerValidity] is its end time in ms. */
@Parcelize
data class LimitedTimeOfferData(
    val packName: String = "",
    val offerBgImg: String = "",
    val offerMsg: String = "",
    val productIdPurchase: String = "",
    val productId: String = "",
    val subType: String = "",
    val offerDateStr: String = "",
    val offerValidity: Long = 0L,
    var isExpired: Boolean = true
) : Parcelable {
    fun getProductName() = packName
    fun getPlanId() = productIdPurchase
    fun getImageUrl() = offerBgImg
    fun getTitle() = packName
    fun getDescription() = offerMsg
    fun getEndTime() = offerValidity
    /** The plan period shown after the price, e.g. "Year". */
    fun getDurationLabel() = offerDateStr
}
