package com.simplemobiletools.filemanager.pro

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The inactive-user worker posts the come-back notification. */
@RunWith(RobolectricTestRunner::class)
class InactiveUserHomeTest {
    @Test
    fun workerPostsTheHomeNotification() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, { it.run() }, null, null, null, null)
        assertEquals(ListenableWorker.Result.success(), InActiveUserWorker(app, params).doWork())
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(nm).allNotifications.isNotEmpty())
    }
}
