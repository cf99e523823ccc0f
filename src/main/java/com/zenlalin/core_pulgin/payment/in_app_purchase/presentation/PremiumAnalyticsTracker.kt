/*
 * Sends premium-screen and subscription analytics events through the AsdFmEvents SDK, and through
 * Firebase Analytics when the SDK call throws. The public entry points first clean up loose
 * inputs: trimmed lowercase strings with defaults, price text split into a symbol and a
 * dot-decimal number, and symbols mapped to currency codes. They then pass either a flat string
 * map to track or typed fields to trackPurchase. Both senders return at once when the context is
 * null and otherwise do their work inside runCatching on one shared background scope. Purchases
 * also convert the amount to USD and report it as revenue.
 */
package com.zenlalin.core_pulgin.payment.in_app_purchase.presentation

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.next.gen.sdk.AsdFmEvents
import com.next.gen.sdk.paidEventTracker
import com.zenlalin.core_pulgin.payment.ExchangeRateRepository
import com.zenlalin.core_pulgin.payment.in_app_purchase.data.model.ProductListingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Locale

object PremiumAnalyticsTracker {

    data class PriceParts(
        val currency: String?,
        val value: String?
    )

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later events can still
     * run; Dispatchers.Default keeps SDK and network work off the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * A null or blank source screen is reported as "unknown"; any other value is trimmed and
     * lowercased.
     */
    fun trackPremiumOpened(context: Context?, sourceScreen: String?) {
        track(
            context = context,
            eventName = "premium_screen_opened",
            params = mapOf(
                "source_screen" to normalizeOrDefault(sourceScreen, "unknown")
            )
        )
    }

    fun trackRestored(context: Context?, data: ProductListingData?) {
        trackSubscriptionEvent(
            context = context,
            eventName = "subscription_restored",
            plan = data?.packName,
            priceText = data?.price
        )
    }

    fun trackPurchaseWithPrice(
        context: Context?,
        itemId: String?,
        priceText: String?,
        plan: String?,
        currencyHint: String? = null
    ) {
        // A non-blank currencyHint overrides the parsed symbol because toCurrencyCode only reads
        // its second argument when the first is blank. For example, "₹1,299.00" with no hint gives
        // price "1299.00", value 1299.0 and currency "INR".
        val parsedPrice = parsePrice(priceText)
        trackPurchase(
            context = context,
            itemId = normalizeOrDefault(itemId, "unknown"),
            price = normalizeOrDefault(parsedPrice.value, "0"),
            plan = normalizeOrDefault(plan, "unknown"),
            value = parseValue(parsedPrice),
            currency = toCurrencyCode(currencyHint, parsedPrice.currency)
        )
    }

    fun trackSubscriptionEvent(
        context: Context?,
        eventName: String,
        plan: String?,
        priceText: String?
    ) {
        // Unlike purchases, the value stays a string, "0" when missing. Currency comes only from
        // the symbol, so text without a leading symbol gives an empty currency.
        val parsedPrice = parsePrice(priceText)
        val params = mapOf(
            "plan" to normalizeOrDefault(plan, "unknown"),
            "value" to normalizeOrDefault(parsedPrice.value, "0"),
            "currency" to toCurrencyCode(parsedPrice.currency)
        )
        track(context, eventName, params)
    }

    fun trackPurchase(
        context: Context?,
        itemId: String,
        price: String,
        plan: String,
        value: Double,
        currency: String
    ) {
        // The coroutine keeps only the application context, not the caller's context, which may be
        // short-lived.
        val safeContext = context?.applicationContext ?: return
        scope.launch {
            // The Firebase fallback runs if either the purchase call or the revenue step throws. A
            // purchase the SDK already recorded can therefore be logged again as iap_purchase.
            val logged = runCatching {
                AsdFmEvents.trackPurchase(
                    safeContext,
                    itemId,
                    price,
                    plan,
                    value,
                    currency,
                    true
                )
                // Revenue is reported only when a USD amount is available; a null conversion skips
                // both revenue calls silently.
                convertToUsd(value, currency)?.let { (usdValue, usdCurrency) ->
                    paidEventTracker().addRevenue(safeContext, usdValue, usdCurrency, false)
                    AsdFmEvents.trackAdRevenueGenerated(safeContext, usdValue, usdCurrency, false)
                }
            }.isSuccess
            // Fall back to Firebase when the SDK call fails
            if (!logged) {
                runCatching {
                    val bundle = Bundle().apply {
                        putString("item_id", itemId)
                        putString("price", price)
                        putString("plan", plan)
                        putDouble("value", value)
                        putString("currency", currency)
                    }
                    FirebaseAnalytics.getInstance(safeContext).logEvent(
                        "iap_purchase",
                        bundle
                    )
                }
            }
        }
    }

    suspend fun convertToUsd(
        value: Double,
        currency: String
    ): Pair<Double, String>? {
        // USD needs no lookup; every other currency fetches a rate on each call through a new
        // repository instance.
        if (currency.equals("USD", ignoreCase = true)) {
            return value to "USD"
        }
        return runCatching {
            val rate = ExchangeRateRepository().fetchExchangeRate(currency).getOrNull()?.rateToUsd
            // A missing, zero or negative rate, or any exception, yields null. For example, 10.0
            // EUR at rate 1.1 gives 11.0 "USD".
            if (rate != null && rate > 0.0) {
                value * rate to "USD"
            } else {
                null
            }
        }.getOrNull()
    }

    fun track(context: Context?, eventName: String, params: Map<String, String>) {
        val safeContext = context?.applicationContext ?: return
        // The map is copied before launch so later changes to a mutable map passed in cannot reach
        // the coroutine.
        val safeParams = params.toMap()
        scope.launch {
            val logged = runCatching {
                AsdFmEvents.track(
                    safeContext,
                    eventName,
                    safeParams,
                    true
                )
            }.isSuccess
            // Fall back to Firebase when the SDK call fails
            if (!logged) {
                runCatching {
                    val bundle = Bundle().apply {
                        safeParams.forEach { (key, value) ->
                            putString(key, value)
                        }
                    }
                    FirebaseAnalytics.getInstance(safeContext).logEvent(eventName, bundle)
                }
            }
        }
    }

    fun normalizeOrDefault(value: String?, defaultValue: String): String {
        // Locale.US keeps lowercasing independent of the device language; "  Monthly " becomes
        // "monthly", while blank input returns the default unchanged.
        return value?.trim()?.takeIf { it.isNotEmpty() }?.lowercase(Locale.US) ?: defaultValue
    }

    fun parsePrice(priceText: String?): PriceParts {
        if (priceText.isNullOrBlank()) return PriceParts(currency = null, value = null)
        val normalizedText = priceText.trim()
        // Only a symbol before the first digit, dot or comma is captured. "US$ 4.99" gives "US$",
        // but "4,99 €" gives no symbol.
        val currencySymbol =
            Regex("^[^\\d.,]+").find(normalizedText)?.value?.trim()
        // Only the first run of digits, dots and commas is used, so "4,99 €" becomes "4.99".
        val numericValue = Regex("[\\d.,]+")
            .find(normalizedText)
            ?.value
            ?.let(::normalizeDecimal)
            ?.takeIf { it.isNotBlank() }

        return PriceParts(currency = currencySymbol, value = numericValue)
    }

    fun parseValue(priceParts: PriceParts): Double {
        return priceParts.value?.toDoubleOrNull() ?: 0.0
    }

    fun toCurrencyCode(currencySymbol: String?, defaultCurrency: String? = null): String {
        // The default currency is consulted only when the symbol is null or blank after trimming.
        val normalized = currencySymbol?.trim().orEmpty().ifEmpty { defaultCurrency?.trim().orEmpty() }
        return when {
            normalized.equals("inr", ignoreCase = true) -> "INR"
            normalized == "\u20b9" -> "INR"
            normalized.equals("rs", ignoreCase = true) -> "INR"
            normalized.equals("rs.", ignoreCase = true) -> "INR"
            normalized.equals("usd", ignoreCase = true) -> "USD"
            normalized == "$" -> "USD"
            normalized.equals("us$", ignoreCase = true) -> "USD"
            normalized.equals("eur", ignoreCase = true) -> "EUR"
            normalized == "\u20ac" -> "EUR"
            normalized.equals("gbp", ignoreCase = true) -> "GBP"
            normalized == "\u00a3" -> "GBP"
            normalized.equals("jpy", ignoreCase = true) -> "JPY"
            normalized == "\u00a5" -> "JPY"
            // Any other three-letter code is uppercased; remaining symbols fall through to
            // default-locale uppercasing and pass on otherwise as-is.
            Regex("[A-Za-z]{3}").matches(normalized) -> normalized.uppercase(Locale.US)
            else -> normalized.uppercase()
        }
    }

    // Turns "1.234,56" / "1,234.56" / "12,5" into a dot-decimal number string
    fun normalizeDecimal(value: String): String {
        // Whichever separator appears last is treated as the decimal point. "1.234,56" has the
        // comma later, giving "1234.56", while "1,234.56" also gives "1234.56". A lone comma is
        // always taken as decimal, so "1,234" becomes "1.234".
        val comma = value.indexOf(',')
        val dot = value.indexOf('.')
        return when {
            comma >= 0 && dot >= 0 && comma > dot -> value.replace(".", "").replace(",", ".")
            comma >= 0 && dot >= 0 -> value.replace(",", "")
            comma >= 0 -> value.replace(",", ".")
            else -> value
        }
    }
}
