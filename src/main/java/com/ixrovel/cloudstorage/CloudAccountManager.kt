package com.ixrovel.cloudstorage

import android.content.Context

/** The signed-in cloud account and the account info entered for it, kept in preferences. */
class CloudAccountManager(context: Context) {
    private val prefs = context.getSharedPreferences("cloud_accounts", Context.MODE_PRIVATE)

    fun getAccountId(): String? = prefs.getString("account_id", null)

    fun setAccountId(id: String) = prefs.edit().putString("account_id", id).apply()

    fun setAccountInfo(name: String, value: String) =
        prefs.edit().putString("account_name", name).putString("account_value", value).apply()
}
