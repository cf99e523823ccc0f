/*
 * Checks that the duplicate finder draws in visible, distinct colours. Native graphics mode makes
 * drawing into a bitmap produce real pixels. The test adds two equal 200 KB photos, checks the
 * home's accent-coloured count, then opens the detail screen. There it reads a pixel of the scan
 * ring and compares the text colours of the active and inactive mode and sort choices. Finally it
 * checks every word in the type popup.
 */
package com.simplemobiletools.filemanager.pro

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The duplicate finder's words and scan ring draw in the theme's colours, the active choice apart from the others. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DuplicateFinderColoursTest {
    /**
     * Same polling as elsewhere: at least one round, then up to 10 seconds, without failing on
     * timeout.
     */
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do { Thread.sleep(20); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) } while (!until() && System.currentTimeMillis() < deadline)
    }

    /**
     * Fails with the view's text as the message when that text is fully transparent.
     */
    private fun readable(v: TextView) = assertTrue("${v.text}", Color.alpha(v.currentTextColor) > 0)

    @Test
    fun scanRingModeTextsSortChipsAndTypePopupDrawInColour() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // Both photos are over 100 KB and the same size, so they form one group without the
        // tiny-files option.
        app.addMediaFile("Pictures", "a.jpg", "image/jpeg", 200 * 1024); app.addMediaFile("DCIM", "b.jpg", "image/jpeg", 200 * 1024)
        val home = Robolectric.buildActivity(FilterDuplicateHomeScreen::class.java).setup().get()
        // The home counts the copies; the count stands out in the accent colour.
        val hero = home.findViewById<TextView>(R.id.fd_hero_files)
        settle { hero.text.isNotEmpty() }
        // One group is found, so the formatted string is built with "1".
        assertEquals(home.getString(R.string.fd_duplicates_found, "1"), hero.text.toString())
        // The count must carry exactly one ForegroundColorSpan, and that span's colour must not be
        // transparent.
        assertTrue(Color.alpha((hero.text as Spanned).getSpans(0, hero.length(), ForegroundColorSpan::class.java).single().foregroundColor) > 0)

        home.findViewById<View>(R.id.fd_scan_all).performClick()
        val detail = Robolectric.buildActivity(FilterDuplicateDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val ring = detail.findViewById<View>(R.id.fd_scan_ring)
        settle { ring.width > 0 }
        // Draws the ring into an ARGB_8888 bitmap of its own size, then reads the centre pixel.
        val pixels = Bitmap.createBitmap(ring.width, ring.height, Bitmap.Config.ARGB_8888).also { ring.draw(Canvas(it)) }
        assertTrue("ring draws nothing", Color.alpha(pixels.getPixel(ring.width / 2, ring.height / 2)) > 0)
        settle { detail.findViewById<View>(R.id.fd_review_clean).isShown }

        val exact = detail.findViewById<TextView>(R.id.fd_mode_exact_text)
        val similar = detail.findViewById<TextView>(R.id.fd_mode_similar_text)
        listOf(exact, similar).forEach(::readable)
        // The active mode must be drawn in a different colour from the inactive one.
        assertNotEquals(exact.currentTextColor, similar.currentTextColor)

        // The click makes copies the active sort, so its colour must differ from newest.
        detail.findViewById<View>(R.id.fd_sort_copies).performClick()
        val chips = listOf(R.id.fd_sort_copies, R.id.fd_sort_newest, R.id.fd_sort_saving).map { detail.findViewById<TextView>(it) }
        chips.forEach(::readable)
        assertNotEquals(chips[0].currentTextColor, chips[1].currentTextColor)

        detail.findViewById<View>(R.id.fd_type_dropdown).performClick()
        // Collects every TextView in the most recent popup window.
        val words = (shadowOf(app).latestPopupWindow.contentView as ViewGroup).allViews.filterIsInstance<TextView>().toList()
        assertEquals(6, words.size) // the heading and five types
        words.forEach(::readable)
    }
}
