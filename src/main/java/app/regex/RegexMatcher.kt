/*
 * Adapts a Regex to InputMatcher, accepting only inputs the regex matches entirely.
 */
package app.regex

import grammar.InputMatcher

class RegexMatcher(private val regex: Regex, private val indexes: Map<*, *>) : InputMatcher {

    override fun matches(input: String): Boolean {
        return regex.matches(input)
    }

}
