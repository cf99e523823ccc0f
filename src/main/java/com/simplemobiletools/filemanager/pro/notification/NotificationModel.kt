package com.simplemobiletools.filemanager.pro.notification

/**
 * A push notification's payload (the "data" JSON of an FCM message). The landing fields are read
 * as plain fields by GenericNotificationManager, the rest through getters.
 */
class NotificationModel {
    var title: String? = null
    var body: String? = null
    var big_image: String? = null
    var large_icon: String? = null
    var app_version: String? = null
    var gradientColors: String? = null
    @JvmField var landing_type: String? = null
    @JvmField var landing_value: String? = null
    @JvmField var toolbar_title: String? = null
}
