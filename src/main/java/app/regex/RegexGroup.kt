package app.regex

// A capturing group wraps the pattern in parentheses and shifts the group index by one.
class RegexGroup(regexRaw: String, index: Int = 0, capture: Boolean = false) {

    val pattern: String = if (capture) "($regexRaw)" else regexRaw

    /**
     * Capturing adds one group ahead of the pattern, so index 0 becomes 1.
     */
    val groupIndex: Int = if (capture) index + 1 else index

}
