package httpserver

/** Request or response headers; names match without regard to case. */
class Headers {
    internal val map = LinkedHashMap<String, MutableList<String>>()

    private fun key(name: String) = map.keys.firstOrNull { it.equals(name, true) } ?: name

    fun add(name: String, value: String) {
        map.getOrPut(key(name)) { ArrayList() }.add(value)
    }

    fun getFirst(name: String): String? = map[key(name)]?.firstOrNull()
}
