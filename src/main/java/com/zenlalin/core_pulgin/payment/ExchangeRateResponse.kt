package com.zenlalin.core_pulgin.payment

/** One currency's rate against the US dollar, as the rate service answers it. */
data class ExchangeRateResponse(
    val currency: String?,
    val rateToUsd: Double,
    val usdToCurrency: Double?,
    val lastUpdatedUtc: String?
)
