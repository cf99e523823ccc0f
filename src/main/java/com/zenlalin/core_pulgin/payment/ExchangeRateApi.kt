/*
 * Retrofit endpoint that uses the currency code as the relative request path and returns the
 * response body as raw text.
 */
package com.zenlalin.core_pulgin.payment

import androidx.annotation.Keep
import retrofit2.http.GET
import retrofit2.http.Path

@Keep
interface ExchangeRateApi {
    @GET("{currency}")
    suspend fun getExchangeRate(@Path("currency") targetCurrency: String): String
}
