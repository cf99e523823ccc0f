package grammar

class SequenceGrammar(sourceGrammars: List<Grammar>) : Grammar(), GrammarGroup {
    // nested sequences are flattened into this one
    override val sources: List<Grammar> = ArrayList<Grammar>().apply {
        sourceGrammars.forEach {
            // One level is enough, since inner sequences were already flattened when built.
            if (it is SequenceGrammar) { addAll(it.sources) } else { add(it) }
        }
    }
}
