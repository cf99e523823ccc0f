/*
 * Loads the language list from remote config in the background, then shows it in a bottom sheet.
 * doInBackground builds an item from the saved language, or fixed default values, and puts it at
 * the front when no remote entry has the same code. onPostExecute receives that response, sets the
 * LANGUAGE_BOTTOM_VISIBLE preference and shows the sheet with the response message and list.
 */
package com.simplemobiletools.filemanager.pro.activities

import android.app.Activity
import android.text.TextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.example.resources.LanguageResponse
import com.example.resources.PreferenceStore
import com.example.resources.RemoteConfigUtils
import com.telrevan.sharekar.midrop.easyshare.copydata.asynctask.AsyncTask
import com.simplemobiletools.filemanager.pro.LanguageBottomSheet

class LanguageLoadTask(private val context: Activity) : AsyncTask<Any?, Any?, Any?>() {


    override suspend fun doInBackground(vararg params: Any?): LanguageResponse? {
        return try {
            var languageResponse = RemoteConfigUtils.getLanguageData(context)
            val savedLangaugeName = PreferenceStore.getString(context, "APP_LANGAUGE")
            val savedLangaugeLang = PreferenceStore.getString(context, "L")


            // The saved item is used only when both saved strings are non-empty; otherwise the
            // fixed default applies.
            var englishLanguageItem =    if (!TextUtils.isEmpty(savedLangaugeName) && !TextUtils.isEmpty(savedLangaugeLang)) {

                LanguageResponse.Language(savedLangaugeLang,savedLangaugeName,savedLangaugeLang)
            }else{

                LanguageResponse.Language("English(US)","en","English")

            }


            // Put the saved (or default) language first when the remote list does not contain it
            val langauageNotPresentInRC = languageResponse?.data?.none{ it.getCode() ==   englishLanguageItem.getCode()  } ?: true
            if (langauageNotPresentInRC) {
                languageResponse?.data?.let {
                    // Insertion happens only into a non-empty ArrayList; a null, empty or other
                    // list is returned unchanged.
                    if (it.isNotEmpty() && it is ArrayList) {
                        it.add(0, englishLanguageItem)
                    }
                }
            }



            languageResponse



        } catch (e: Exception) {
            null
        }
    }

    override fun onPostExecute(result: Any?) {
        super.onPostExecute(result)
        val languageResponse = result as LanguageResponse?
        languageResponse?.data?.let {
            // The flag is written in a separate coroutine, so it may finish after the sheet is
            // shown.
            CoroutineScope(Dispatchers.Main).launch {
                PreferenceStore.putBoolean(context, "LANGUAGE_BOTTOM_VISIBLE", true)
            }
            LanguageBottomSheet.show(context, languageResponse.message, it)
        }

    }
}
