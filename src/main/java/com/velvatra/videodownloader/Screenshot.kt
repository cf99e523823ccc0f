/*
 * Displays a bitmap handed in before the view is built and, on save, writes it as a PNG under
 * Pictures/Screenshots, then leaves the screen. A BrowserActivity host is told when the save
 * succeeds, and a failed write shows a toast instead.
 */
package com.velvatra.videodownloader

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.io.File

/** Shows the page's screenshot; save stores it as a PNG in the Pictures folder. */
class Screenshot : Fragment() {
    /**
     * Read only once, in onCreateView, so it must be set before the fragment's view is created; a
     * later change does not reach the image.
     */
    var imageToBeCropped: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.activity_screenshot, container, false)
        root.findViewById<ImageView>(R.id.screenshot_image).setImageBitmap(imageToBeCropped)
        root.findViewById<View>(R.id.screenshot_save).setOnClickListener {
            val bitmap = imageToBeCropped ?: return@setOnClickListener
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").apply { mkdirs() }
            runCatching {
                // The millisecond clock in the name keeps two saves from overwriting each other.
                File(dir, "screenshot_" + System.currentTimeMillis() + ".png").outputStream().use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                (activity as? BrowserActivity)?.screenshotsaved()
            }.onFailure {
                context?.let { ctx -> Toast.makeText(ctx, "Screenshot could not be saved", Toast.LENGTH_LONG).show() }
            }
            // Runs after success and failure alike, so the screen closes either way.
            activity?.onBackPressed()
        }
        return root
    }
}
