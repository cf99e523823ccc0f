/*
 * Grammar node holding a fixed string value.
 */
package grammar

class LiteralGrammar(val value: String) : Grammar()
