package app.video.player

object TextUtil {
    /** [text] cut to [max] characters, with "..." when it was longer. */
    @JvmStatic fun shorten(text: String, max: Int): String = if (text.length <= max) text else text.take(max) + "..."
}
