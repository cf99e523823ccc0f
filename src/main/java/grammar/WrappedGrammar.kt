/*
 * Grammar node that holds exactly one inner grammar.
 */
package grammar

class WrappedGrammar(override val grammar: Grammar) : Grammar(), GrammarHolder
