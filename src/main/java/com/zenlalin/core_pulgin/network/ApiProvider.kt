package com.zenlalin.core_pulgin.network

import android.app.ActivityThread
import android.content.Context
import com.zenlalin.core_pulgin.payment.ExchangeRateApi
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * The rate service's client. Its root URL is read from the preferences file "exchange_rate_prefs",
 * key "root_url"; unset, it is this machine's.
 */
object ApiProvider {
    private object TextBody : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
    }

    fun exchangeRateApi(): ExchangeRateApi {
        val root = ActivityThread.currentApplication()?.getSharedPreferences("exchange_rate_prefs", Context.MODE_PRIVATE)
            ?.getString("root_url", null) ?: "http://127.0.0.1/exchange-rate/"
        return Retrofit.Builder().baseUrl(root).addConverterFactory(TextBody).build().create(ExchangeRateApi::class.java)
    }
}
