package grammar

/** A grammar made of several others: a choice or a sequence. */
interface GrammarGroup {
    val sources: List<Grammar>
}

/** A grammar that stands for one inner grammar. */
interface GrammarHolder {
    val grammar: Grammar
}

/** Matches one character from start to end, both included. */
class CharRangeGrammar(val start: Char, val end: Char) : Grammar()

/** Tells whether a whole input matches. */
interface InputMatcher {
    fun matches(input: String): Boolean
}
