package com.simplemobiletools.commons

import android.content.Context
import com.example.resources.RemoteConfigUtils

/**
 * The languages offered by the language picker: the remote-config language list, led by English
 * when the list lacks it (as the home language sheet does).
 */
object CountryListProvider {
    @JvmStatic
    fun getCountryList(context: Context): ArrayList<CountryItem> {
        val list = ArrayList<CountryItem>()
        RemoteConfigUtils.getLanguageData(context)?.data?.forEach { lang ->
            val code = lang.getCode()
            if (!code.isNullOrEmpty()) list.add(CountryItem(lang.languageName ?: code, code))
        }
        if (list.none { it.code == "en" }) list.add(0, CountryItem("English(US)", "en"))
        return list
    }
}
