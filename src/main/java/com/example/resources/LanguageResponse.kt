/*
 * Gson model of a language list reply: a message plus languages, each with a native name, a code
 * and an English name.
 */
package com.example.resources

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LanguageResponse(
    @SerializedName("message") @Expose val message: String?,
    @SerializedName("data") @Expose val data: List<Language>
) : Serializable {
    data class Language(
        @SerializedName("language_name") @Expose val languageName: String?,
        @SerializedName("language_code") @Expose val langugaeCode: String?,
        @SerializedName("language_name_in_eng") @Expose val languageNameInEng: String?
    ) {
        /**
         * Returns langugaeCode as stored, null included.
         */
        fun getCode(): String? {
            return langugaeCode
        }
    }

}
