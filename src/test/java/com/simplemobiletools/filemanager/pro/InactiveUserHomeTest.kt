/*
 * Runs InActiveUserWorker's doWork directly and synchronously, then checks that exactly one
 * notification was posted and that its content intent targets SplashScreen. The test config uses a
 * plain Application.
 */
package com.simplemobiletools.filemanager.pro

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The inactive-user worker, run as WorkManager runs it, posts the come-back notification that opens the splash. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InactiveUserHomeTest {
    @Test
    fun workerPostsTheHomeNotification() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // workerParams() supplies the worker's parameters. The result must be success.
        assertEquals(ListenableWorker.Result.success(), InActiveUserWorker(app, workerParams()).doWork())
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single fails if there are no notifications or more than one.
        val n = shadowOf(nm).allNotifications.single()
        // The shadow exposes the intent saved inside the PendingIntent, so its component can be
        // checked.
        assertEquals(SplashScreen::class.java.name, shadowOf(n.contentIntent).savedIntent.component?.className)
    }
}
