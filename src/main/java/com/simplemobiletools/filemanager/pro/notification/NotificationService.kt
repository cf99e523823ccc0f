package com.simplemobiletools.filemanager.pro.notification

import com.example.resources.RemoteConfigUtils
import com.example.resources.ignoreError
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.next.gen.sdk.initAdMob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import premium.PremiumChecker as PremiumStatus

class NotificationService : FirebaseMessagingService() {
    /**
     * Ad setup failures are swallowed so they never stop message handling.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            initAdMob(applicationContext) {}
        } catch (error: Throwable) {}
        // Messages without a data payload are ignored.
        if (remoteMessage.data.isNotEmpty())
        {
            // This scope is not tied to the service, so the work can still run after
            // onMessageReceived returns.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val rc = RemoteConfigUtils
                    if (rc.isNotificationEnabled(applicationContext)) {
                        // A missing "data" key gives an empty string, which JSONObject rejects;
                        // the outer catch reports it. optString yields "" for absent fields, so no
                        // model field is null.
                        val obj = JSONObject(remoteMessage.data["data"] ?: "")
                        val model = NotificationModel()
                        model.title = obj.optString("title")
                        model.body = obj.optString("body")
                        model.big_image = obj.optString("big_image")
                        model.landing_type = obj.optString("landing_type")
                        model.landing_value = obj.optString("landing_value")
                        model.app_version = obj.optString("app_version")
                        model.toolbar_title = obj.optString("toolbar_title")
                        model.large_icon = obj.optString("large_icon")
                        model.gradientColors = obj.optString("gradient_colors")
                        val isPremiumUser = PremiumStatus.isPremiumUser()
                            // The notification is built on the main thread; failures there are
                            // swallowed and not reported.
                            withContext(Dispatchers.Main) {
                                try {
                                    GenericNotificationManager.handleGenericNotification(applicationContext, model, isPremiumUser)
                                } catch (error: Throwable) {}
                            }
                    }
                } catch (error: Throwable) {
                    ignoreError(Throwable("NOTIFICATION CRASHES", error))
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
