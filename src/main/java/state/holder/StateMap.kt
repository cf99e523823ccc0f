/*
 * Reads from a map held behind a @Volatile reference; it starts empty, so lookups return null.
 */
package state.holder

class StateMap<Key : Any, Value> {

    @Volatile
    private var current: Map<Key, Value> = emptyMap()

    fun get(key: Key): Value? = current[key]
}
