/*
 * Writes two small files into a Pics folder on external storage, hands their paths over through
 * the DataHolderforImageViewer singleton, and opens ImageViewer with "pos" 1. It expects a
 * ViewPager with two pages that shows the second one.
 */
package com.simplemobiletools.commons

import android.app.Application
import android.content.Intent
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.example.resources.DataHolderforImageViewer
import com.simplemobiletools.commons.activities.ImageViewer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The image viewer as the list opens it: the images handed over, paged, from the tapped one. */
@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {
    @Test
    fun pagesTheHandedImagesFromTheTappedOne() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val dir = File(Environment.getExternalStorageDirectory(), "Pics").apply { mkdirs() }
        // Eight zero bytes each. The assertions only look at page count and position.
        val paths = listOf("a.png", "b.png").map { File(dir, it).apply { writeBytes(ByteArray(8)) }.path }
        DataHolderforImageViewer.INSTANCE.imagePaths = ArrayList(paths)
        val viewer = Robolectric.buildActivity(ImageViewer::class.java, Intent(app, ImageViewer::class.java).putExtra("pos", 1)).setup().get()
        // Twenty rounds of 100 ms looper time plus 20 ms real sleep, which gives work on other
        // threads real time to finish and post back to the main looper.
        repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        val pager = viewer.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
    }
}
