/*
 * Shows an edit box prefilled with the bookmark's title. OK loads the stored bookmarks, adds this
 * one, saves the list back and confirms with a toast.
 */
package com.velvatra.videodownloader.utils

import android.app.Activity
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.velvatra.videodownloader.Bookmark

/** Asks for the bookmark's title (the page's title to start with) and saves it. */
class AddBookmarkDialog(private val activity: Activity, private val bookmark: Bookmark) {
    fun show() {
        val input = EditText(activity).apply { setText(bookmark.title) }
        AlertDialog.Builder(activity)
            .setTitle("Add bookmark")
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                bookmark.title = input.text.toString().ifBlank { bookmark.url }
                // Each OK does a fresh read-modify-write, so the bookmark is added to whatever is
                // stored at that moment.
                Bookmark.save(activity, Bookmark.load(activity).apply { add(bookmark) })
                Toast.makeText(activity, "Bookmark added", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
