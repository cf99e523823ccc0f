package grammar

class ChoiceGrammar(sourceGrammars: List<Grammar>) : Grammar(), GrammarGroup {
    // nested choices are flattened into this one
    override val sources: List<Grammar> = ArrayList<Grammar>().apply {
        // Example: a.choice(b).choice(c) gives sources [a, b, c], not nested.
        sourceGrammars.forEach {
            if (it is ChoiceGrammar) addAll(it.sources) else add(it)
        }
    }
}
