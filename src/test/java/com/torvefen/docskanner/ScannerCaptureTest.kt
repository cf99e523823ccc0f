/*
 * Checks the scanner's camera activity and its editor screens. The camera test registers a
 * back-facing camera with the shadow CameraManager, opens CameraDocScanner, hands a byte array
 * straight to savePicture, and reads the captured paths from the result intent. The other tests
 * load the scan navigation graph into a fresh NavHostFragment that starts at FinalSaveFragment
 * with two generated PNG pages. Each page is red on its left half and blue on its right half, so a
 * turn to the right shows as red moving to the top, and sampled pixels can check it.
 */
package com.torvefen.docskanner

import android.Manifest
import android.app.Activity
import android.app.Application
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.torvefen.docskanner.cropsource.CropImageView
import com.torvefen.docskanner.ui.editor.FinalSaveFragment
import com.torvefen.docskanner.ui.scanner.DocScannerFragment
import com.torvefen.docskanner.ui.scanner.RotateFragment
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The scanner's capture screen, its crop editor and its rotate screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScannerCaptureTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Advances the main looper in 50 ms steps up to 100 times and stops as soon as until() holds;
     * on timeout it returns quietly, leaving the next assertion to fail.
     */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(100) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); if (until()) return; Thread.sleep(20) }
    }

    @Test
    fun cameraOpensAndATakenPictureComesBackAsAFile() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        // Marks camera "0" as back-facing.
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
        val activity = Robolectric.buildActivity(CameraDocScanner::class.java).setup().get()
        // The preview is the first child in the activity's preview holder.
        val camera = activity.binding.previewHolder.getChildAt(0) as CameraPreviewDocScanner
        settle { camera.isCameraOpened() }
        assertTrue(camera.isCameraOpened())
        // Camera callbacks run on the looper thread named scan-camera, which the main-looper
        // settle does not run.
        ShadowLooper.getAllLoopers().filter { it.thread.name == "scan-camera" }.forEach { shadowOf(it).idle() } // its session is configured

        activity.binding.shutter.performClick()
        assertEquals(3, camera.mState) // the focus lock is asked for; the device then delivers the still
        // The bytes are only compared back byte for byte, never decoded.
        val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3, 0xFF.toByte(), 0xD9.toByte())
        // Calls the picture callback directly, in place of a device capture.
        camera.savePicture(jpeg)
        settle()
        // Done ends the activity with the saved paths as its result.
        activity.binding.doneImages.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Exactly one path is expected, and its file must hold the bytes given to savePicture.
        val paths = shadowOf(activity).resultIntent.getStringArrayListExtra("captured_pics_scandoc")!!
        assertArrayEquals(jpeg, File(paths.single()).readBytes())
        // A default of -1 makes a missing extra fail the check.
        assertEquals(0, shadowOf(activity).resultIntent.getIntExtra("PHOTOTYPE", -1))
    }

    /** A PNG [w] x [h] px: red on its left half, blue on its right half. */
    private fun page(name: String, w: Int, h: Int) = File(app.cacheDir, name).apply {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // it % w is the column: columns below w / 2 are red, the rest blue, e.g. columns 0..99 red
        // for w = 200.
        bitmap.setPixels(IntArray(w * h) { if (it % w < w / 2) Color.RED else Color.BLUE }, 0, w, 0, 0, w, h)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    private fun decode(path: String) = File(path).inputStream().use { BitmapFactory.decodeStream(it) }

    /**
     * Loose thresholds allow for colour shifts from scaling and compression.
     */
    private fun isRed(c: Int) = Color.red(c) > 200 && Color.blue(c) < 60
    private fun isBlue(c: Int) = Color.blue(c) > 200 && Color.red(c) < 60

    /** The crop editor in the scanner's graph, on the given pages. */
    private fun editor(vararg pages: String): NavHostFragment {
        // A plain FragmentActivity hosts the graph, so the graph's fragments are the only app UI
        // built.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = NavHostFragment()
        // commitNow adds the host at once and makes it primary, so its navController is ready on
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        // Moves the start destination to the editor and passes the pages as the doc_image_file
        // argument.
        nav.setGraph(nav.navInflater.inflate(R.xml.scan_nav_graph).apply { setStartDestination(R.id.finalSaveFragment) },
            bundleOf("doc_image_file" to arrayOf(*pages)))
        // Waits until page 0's crop view has crop points, a sign the page has loaded.
        settle { cropView(host, 0)?.cropPoints?.isNotEmpty() == true }
        return host
    }

    private fun shown(host: NavHostFragment) = host.childFragmentManager.primaryNavigationFragment

    /**
     * Finds the DocScannerFragment for a page by position among the activity's fragments and
     * returns its crop view, or null while that page is not built.
     */
    private fun cropView(host: NavHostFragment, position: Int) = host.requireActivity().supportFragmentManager.fragments
        .filterIsInstance<DocScannerFragment>().firstOrNull { it.position == position }?.view?.findViewById<CropImageView>(R.id.doc_crop_border_view)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cropEditorRotatesAPageAndCropsItToTheChosenCorners() {
        val host = editor(page("first.png", 200, 100), page("second.png", 120, 80))
        val editor = shown(host) as FinalSaveFragment
        assertEquals("1/2", editor.viewBinding.pageCounter.text.toString())

        editor.viewBinding.rotateRightButton.performClick()
        val crop = cropView(host, 0)!!
        // The third corner is the turned page's full size: 200 by 100 turned right is 100 by 200.
        assertEquals(PointF(100f, 200f), crop.cropPoints[2])
        // New corners enclose x 10..90 and y 20..120, an 80 by 100 region.
        crop.cropPoints = listOf(PointF(10f, 20f), PointF(90f, 20f), PointF(90f, 120f), PointF(10f, 120f))
        // Next applies the crop to page one and moves on to page two.
        editor.viewBinding.nextButton.performClick()
        settle()

        val cropped = decode(editor.docs[0].filePath)
        assertEquals(80 to 100, cropped.width to cropped.height)
        // Turned right, the red left half lies on top: rows 20..100 of the turned page are red, the rest blue.
        assertTrue(isRed(cropped.getPixel(40, 10)))
        // Cropped row 95 is row 115 of the turned page, below the red half, so blue.
        assertTrue(isBlue(cropped.getPixel(40, 95)))
        assertEquals(1, editor.viewBinding.viewPager.currentItem)
        assertEquals("2/2", editor.viewBinding.pageCounter.text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun rotateScreenTurnsThePictureAndHandsItBackAsEditFile() {
        val first = page("first.png", 200, 100)
        val host = editor(first, page("second.png", 120, 80))
        val editor = shown(host) as FinalSaveFragment
        // Opens the rotate screen with the first page's file as its argument.
        host.navController.navigate(R.id.rotateFragment, bundleOf("doc_image_file" to File(first)))
        // Waits until the rotate view has loaded the image file.
        settle { (shown(host) as? RotateFragment)?.viewBinding?.imageView?.imageFile != null }
        val rotate = shown(host) as RotateFragment

        rotate.viewBinding.rotateRight.performClick()
        // Confirming is expected to return to the editor with a new file in place of the first
        // page.
        rotate.viewBinding.confirmBtnTv.performClick()
        settle { host.navController.currentDestination?.id == R.id.finalSaveFragment }
        // Waits until the view model's first path differs from the original.
        settle { editor.viewModel.filePaths.value?.get(0) != first }

        val edited = editor.viewModel.filePaths.value!![0]
        assertNotEquals(first, edited)
        assertEquals(edited, editor.docs[0].filePath) // what Done hands on
        settle { editor.viewBinding.viewPager.childCount > 0 }
        assertEquals(2, editor.viewBinding.viewPager.childCount) // the recreated pager shows the pages
        val turned = decode(edited)
        // The 200 by 100 page turned right is 100 by 200.
        assertEquals(100 to 200, turned.width to turned.height)
        // Red at row 20 and blue at row 180 show the left half moved to the top.
        assertTrue(isRed(turned.getPixel(50, 20)))
        assertTrue(isBlue(turned.getPixel(50, 180)))
    }
}
