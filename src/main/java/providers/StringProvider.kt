package providers

/** The text of a string resource. */
fun interface StringProvider { fun get(resId: Int): String }
