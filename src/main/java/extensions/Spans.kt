package extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan

/** A size text such as "12 GB" with its unit drawn at [proportion] of the number's size. */
fun String.relativeSizeSpan(proportion: Float): CharSequence {
    val start = trimEnd().lastIndexOf(' ').let { if (it < 0) length else it }
    return SpannableString(this).apply { if (start < length) setSpan(RelativeSizeSpan(proportion), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}

fun relativeSizeText(text: String, proportion: Float) = text.relativeSizeSpan(proportion)
