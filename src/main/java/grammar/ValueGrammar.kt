/*
 * Grammar node holding a string; the string helpers create these.
 */
package grammar

class ValueGrammar(val value: String) : Grammar()
