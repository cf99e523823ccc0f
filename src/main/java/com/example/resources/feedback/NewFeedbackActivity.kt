/*
 * Sends the form's trimmed text to a mail app through a system chooser, and shows an inline error
 * when the text is empty. A toast confirms the send and the screen closes, but only after the
 * chooser has started.
 */
package com.example.resources.feedback

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.format.ExternalLinks
import com.example.resources.R

/**
 * Feedback form (from settings and the rate-us dialog): the typed text goes out by mail to the
 * feedback address, then the screen closes.
 */
class NewFeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val text = findViewById<EditText>(R.id.feedback_text)
        findViewById<android.view.View>(R.id.feedback_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.feedback_submit).setOnClickListener {
            val body = text.text.toString().trim()
            // Whitespace-only input trims to empty and is refused here with the field's error, so
            // nothing is sent.
            if (body.isEmpty()) {
                text.error = getString(R.string.feedback_suggestions)
                return@setOnClickListener
            }
            val mail = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_EMAIL, arrayOf(ExternalLinks.getFeedbackEmail()))
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback))
                putExtra(Intent.EXTRA_TEXT, body)
                // The selector limits the chooser to apps that handle mailto: links, while the
                // ACTION_SEND intent still carries the address, subject and body extras.
                selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ExternalLinks.getFeedbackEmail()))
            }
            // If starting the chooser throws, runCatching swallows the error, so no toast appears
            // and the form stays open with its text intact.
            runCatching { startActivity(Intent.createChooser(mail, getString(R.string.feedback))) }
                .onSuccess {
                    Toast.makeText(this, R.string.feedback_submit_success, Toast.LENGTH_SHORT).show()
                    finish()
                }
        }
    }
}
