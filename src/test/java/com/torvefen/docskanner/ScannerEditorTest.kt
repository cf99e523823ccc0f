package com.torvefen.docskanner

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.docs.DocEditorPagerAdapter
import app.docs.TitleCallback
import com.torvefen.docskanner.ui.editor.DocEditorFragment
import com.torvefen.docskanner.ui.views.docs.DocModel
import imagefilters.FilterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The scanner's editor screens: page filters, saving the filtered pages, compressing a PDF. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerEditorTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** A page image of one colour. */
    private fun page(name: String, color: Int) = File(app.cacheDir, name).apply {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    @Test
    fun aFilterAppliesToAPage() {
        val source = page("red.jpg", Color.rgb(200, 30, 30))
        var saved: String? = null
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = DocEditorPagerAdapter(activity.supportFragmentManager,
            arrayListOf(DocModel(source.path, source.name, null, null, null)), TitleCallback { saved = it })
        val page = adapter.getItem(0) as DocEditorFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.onFilterSelected(FilterType.GRAYSCALE)
        page.saveCurFilter()
        ShadowLooper.idleMainLooper()
        val pixel = File(saved!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }.getPixel(20, 20)
        assertTrue(saved != source.path)
        assertEquals(Color.red(pixel).toFloat(), Color.green(pixel).toFloat(), 3f)
        assertEquals(Color.green(pixel).toFloat(), Color.blue(pixel).toFloat(), 3f)
        assertTrue(Color.red(pixel) in 60..110)
    }
}
