package com.simplemobiletools.commons.extensions.com.example.resources

import androidx.core.text.HtmlCompat

/** The string's HTML markup (bold, links ...) as styled text. */
fun String.toStyledText(): CharSequence = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
