package com.ixrovel.music.appupdate

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

/** Remote Config reads of the in-app update: flow type, prompt interval (hours) and sheet data. */
object AppUpdateUtils {
    private val rc get() = FirebaseRemoteConfig.getInstance()

    fun isImmediateUpdate(): Boolean = rc.getBoolean("immediate_app_update")

    fun fetchUpdateInterval(context: Context, callback: (Int) -> Unit) = callback(rc.getLong("app_update_interval").toInt())

    fun getAppUpdateData(context: Context): AppUpdateData? =
        runCatching { Gson().fromJson(rc.getString("app_update_data"), AppUpdateData::class.java) }.getOrNull()
}
