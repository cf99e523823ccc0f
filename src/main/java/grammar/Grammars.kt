/*
 * Helpers that build grammar nodes. Strings passed to them become ValueGrammar nodes.
 */
package grammar

fun wrapGrammar(grammar: Grammar): Grammar = WrappedGrammar(grammar)

/**
 * Chaining flattens the result, so a.choice(b).choice(c) gives one choice with three sources.
 */
fun Grammar.choice(grammar: Grammar): Grammar = ChoiceGrammar(listOf(this, grammar))

fun Grammar.choiceWithString(value: String): Grammar = choice(ValueGrammar(value))

fun Grammar.sequence(grammar: Grammar): Grammar = SequenceGrammar(listOf(this, grammar))

fun Grammar.sequenceWithString(value: String): Grammar = sequence(ValueGrammar(value))

fun String.sequenceFromString(grammar: Grammar): Grammar = ValueGrammar(this).sequence(grammar)

fun charRange(start: Char, end: Char): Grammar = CharRangeGrammar(start, end)
