package com.torvefen.docskanner

import android.Manifest
import android.app.Activity
import android.app.Application
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The scanner's capture screen, its crop editor and its rotate screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScannerCaptureTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun settle(until: () -> Boolean = { false }) {
        repeat(100) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); if (until()) return; Thread.sleep(20) }
    }

    @Test
    fun cameraOpensAndATakenPictureComesBackAsAFile() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
        val activity = Robolectric.buildActivity(CameraDocScanner::class.java).setup().get()
        val camera = activity.binding.previewHolder.getChildAt(0) as CameraPreviewDocScanner
        settle { camera.isCameraOpened() }
        assertTrue(camera.isCameraOpened())

        activity.binding.shutter.performClick()
        assertEquals(3, camera.mState) // the focus lock is asked for; the device then delivers the still
        val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3, 0xFF.toByte(), 0xD9.toByte())
        camera.savePicture(jpeg)
        settle()
        activity.binding.doneImages.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val paths = shadowOf(activity).resultIntent.getStringArrayListExtra("captured_pics_scandoc")!!
        assertArrayEquals(jpeg, File(paths.single()).readBytes())
        assertEquals(0, shadowOf(activity).resultIntent.getIntExtra("PHOTOTYPE", -1))
    }
}
