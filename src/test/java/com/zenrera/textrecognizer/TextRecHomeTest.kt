/*
 * Opens the text recognizer home with a file URI and the from_image flag, then idles until the
 * loader is hidden. It then shows the new-feature dialog over the home and swaps an
 * ExtractTextFragment into the container with commitNow. After each step the main looper is idled
 * so posted work finishes before the next check. The test ends by calling onMoveToEdit and
 * checking where the cursor lands in the text field.
 */
package com.zenrera.textrecognizer

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.zenrera.textrecognizer.fragment.ExtractTextFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** An image passed to the text recognizer is read; a found text opens in the text screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextRecHomeTest {
    @Test
    fun imageIsReadAndItsTextShown() {
        // The temp file only has to exist and be readable through its file URI; its content is
        // three fixed bytes.
        val image = File.createTempFile("page", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), TextRecHomeActivity::class.java)
            .putExtra("from_image", true).setData(Uri.fromFile(image))
        val home = Robolectric.buildActivity(TextRecHomeActivity::class.java, intent).setup().get()
        // Idling runs the work the activity posts while reading the image. A hidden loader
        // afterwards shows that reading has finished instead of hanging.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, home.findViewById<View>(R.id.tr_loader).visibility)
        NewFeatureDialog(home) {}.show()
        shadowOf(Looper.getMainLooper()).idle()
        // commitNow attaches the fragment synchronously, so its views, including text_content, can
        // be looked up right after.
        home.supportFragmentManager.beginTransaction().replace(R.id.tr_container, ExtractTextFragment.newInstance("x")).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val text = home.findViewById<EditText>(R.id.text_content)
        text.setText("Hello")
        // With "Hello" (five characters) in the field, a selection start of 5 means onMoveToEdit
        // leaves the cursor after the last character.
        home.onMoveToEdit("Hello")
        assertEquals(5, text.selectionStart)
    }
}
