/*
 * Handles incoming FCM messages that carry data. It first initializes the ad SDK. Then, on an IO
 * coroutine, it checks a remote-config notification switch and parses the JSON string under the
 * "data" key into a NotificationModel. It also reads premium status and passes the model and
 * status to GenericNotificationManager on the main thread. Errors from ad setup and from the
 * display call are dropped. Any other failure inside the coroutine is reported through
 * ignoreError. onNewToken only delegates to the superclass.
 */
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
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // This is wrapped so that a failing ad setup does not stop the message from being
            // handled.
            initAdMob(applicationContext) {}
        } catch (error: Throwable) {}
        // A message with an empty data map is ignored here.
        if (remoteMessage.data.isNotEmpty())
        {
            // This new CoroutineScope is not tied to the service, so the job is not cancelled when
            // the service stops.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (RemoteConfigUtils.isNotificationEnabled(applicationContext)) {
                        // A missing "data" key builds JSONObject(""), which throws JSONException.
                        // The outer catch reports that exception, and no notification is shown.
                        val payload = JSONObject(remoteMessage.data["data"] ?: "")
                        val model = NotificationModel()
                        // optString returns an empty string for absent keys, so missing fields
                        // become "" instead of null.
                        model.title = payload.optString("title")
                        model.body = payload.optString("body")
                        model.big_image = payload.optString("big_image")
                        model.landing_type = payload.optString("landing_type")
                        model.landing_value = payload.optString("landing_value")
                        model.app_version = payload.optString("app_version")
                        model.toolbar_title = payload.optString("toolbar_title")
                        model.large_icon = payload.optString("large_icon")
                        model.gradientColors = payload.optString("gradient_colors")
                        // Premium status is read on the IO thread before switching to the main
                        // dispatcher.
                        val isPremiumUser = PremiumStatus.isPremiumUser()
                            withContext(Dispatchers.Main) {
                                try {
                                    // The handler runs on the main thread. Its exceptions are
                                    // dropped and not passed to ignoreError.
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
