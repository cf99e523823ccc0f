/*
 * Fetches an exchange rate for a loosely written currency on the IO dispatcher. The currency is
 * normalized to a code first, then the returned JSON text is parsed and validated, and success or
 * any thrown error is wrapped in a Result.
 */
package com.zenlalin.core_pulgin.payment

import com.zenlalin.core_pulgin.network.ApiProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Locale

class ExchangeRateRepository {

    private val api: ExchangeRateApi = ApiProvider.exchangeRateApi()

    suspend fun fetchExchangeRate(currency: String?): Result<ExchangeRateResponse> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val rawResponse = api.getExchangeRate(currency.normalizeCurrencyCode())
                val json = JSONObject(rawResponse)
                val rateToUsd = json.optDouble("rate_to_usd", 0.0)
                // The negated comparison rejects NaN, zero, negatives and the 0.0 fallback for a
                // missing field.
                if (!(rateToUsd > 0.0)) {
                    throw Exception("Invalid exchange rate response: $rawResponse")
                }
                // Blank optional strings become null, and usd_to_currency stays null unless it is
                // positive.
                ExchangeRateResponse(
                    currency = json.optString("currency").ifBlank { null },
                    rateToUsd = rateToUsd,
                    usdToCurrency = json.optDouble("usd_to_currency", 0.0).takeIf { it > 0.0 },
                    lastUpdatedUtc = json.optString("last_updated_utc").ifBlank { null }
                )
            }
        }
    }

    /**
     * Null or blank input maps to USD, and known symbols or aliases map to codes; for example "
     * rs. " becomes INR. Anything else is only trimmed and uppercased, so "abcd" becomes ABCD.
     */
    private fun String?.normalizeCurrencyCode(): String {
        val raw = this?.trim().orEmpty()
        if (raw.isBlank()) return "USD"

        return when {
            raw.equals("inr", ignoreCase = true) || raw == "₹" || raw.equals("rs", ignoreCase = true) || raw.equals("rs.", ignoreCase = true) -> "INR"
            raw.equals("usd", ignoreCase = true) || raw == "$" || raw.equals("us$", ignoreCase = true) -> "USD"
            raw.equals("eur", ignoreCase = true) || raw == "€" -> "EUR"
            raw.equals("gbp", ignoreCase = true) || raw == "£" -> "GBP"
            raw.equals("jpy", ignoreCase = true) || raw == "¥" -> "JPY"
            raw.matches(Regex("[A-Za-z]{3}")) -> raw.uppercase(Locale.ROOT)
            else -> raw.uppercase(Locale.ROOT)
        }
    }
}
