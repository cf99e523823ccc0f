package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

object DuplicateFinder {
    /** Groups files that share the same content key; groups of a single file are dropped. */
    private suspend fun exactGroups(files: List<ListItem>): ArrayList<ArrayList<ListItem>> {
        val safe = try {
            files.toList() // work on a copy; an empty result if copying fails
        } catch (e: Exception) {
            return arrayListOf()
        }

        val res = arrayListOf<ArrayList<ListItem>>()
        // LinkedHashMap keeps groups in the order their key first appears, so the output order
        // follows the input order.
        val buckets = LinkedHashMap<Pair<Long, String>, ArrayList<ListItem>>()
        // The cancellation check runs at i = 0, 256, 512 and so on, so a cancelled scan stops
        // partway through a long list.
        safe.forEachIndexed { i, t ->
            // periodic cancellation check
            if ((i and 0xFF) == 0) coroutineContext.ensureActive()
            val key = contentKey(t) ?: return@forEachIndexed // never merge unknowns
            buckets.getOrPut(key) { arrayListOf() }.add(t)
        }
        for (g in buckets.values) if (g.size > 1) res.add(g)
        return res
    }

    /** Size and MD5 of the file's bytes; null when it can't be read. */
    private fun contentKey(t: ListItem): Pair<Long, String>? = runCatching {
        val md = java.security.MessageDigest.getInstance("MD5")
        java.io.File(t.path).inputStream().use { s -> val b = ByteArray(65536); while (true) { val n = s.read(b); if (n < 0) break; md.update(b, 0, n) } }
        t.size to md.digest().joinToString("") { "%02x".format(it) }
    }.getOrNull()

    /** Groups files by their non-empty name; groups of a single file are dropped. */
    private suspend fun nameGroups(files: List<ListItem>): ArrayList<ArrayList<ListItem>> {
        val safe = try { files.toList() } catch (e: Exception) { return arrayListOf() }
        val res = arrayListOf<ArrayList<ListItem>>()
        val buckets = LinkedHashMap<CharSequence, ArrayList<ListItem>>()
        safe.forEachIndexed { i, t ->
            if ((i and 0xFF) == 0) coroutineContext.ensureActive()
            val name = t.name ?: return@forEachIndexed
            // Empty names are skipped as well as null ones, so nameless files never form a group.
            if (name.isEmpty()) return@forEachIndexed
            buckets.getOrPut(name) { arrayListOf() }.add(t)
        }
        for (g in buckets.values) if (g.size > 1) res.add(g)
        return res
    }

    /** Type 201 groups by name, any other type by content key. */
    suspend fun groupsFor(type: Int, files: List<ListItem>): ArrayList<ArrayList<ListItem>> =
        if (type == FilterDocuments) nameGroups(files)
        else exactGroups(files)

    /** Groups of [type], leaving out files under 100 KB (102400 bytes is kept) unless [includeTiny]. */
    suspend fun buildTypeGroups(includeTiny: Boolean, files: List<ListItem>, type: Int): ArrayList<ArrayList<ListItem>> =
        groupsFor(type, if (includeTiny) files else files.filter { it.size >= 102400L })

    /**
     * Best-keeper = index of the member with the largest size, ties broken by the later modified.
     * Returns 0 for an empty group.
     */
    fun bestIndex(group: List<ListItem>): Int {
        if (group.isEmpty()) return 0
        var best = 0
        // The scan starts from best = 0 and uses strict comparisons, so on a full tie the earliest
        // member wins. Sizes 5, 7, 7 with equal modified give index 1.
        for (i in 1 until group.size) {
            val c = group[i]; val b = group[best]
            if (c.size > b.size || (c.size == b.size && c.modified > b.modified)) best = i
        }
        return best
    }

    /** Sum of all sizes minus the size of the best-keeper. */
    fun duplicateBytes(group: List<ListItem>): Long {
        if (group.isEmpty()) return 0L
        // Sizes 10, 30, 20 give best index 1 and 10 + 20 = 30 duplicate bytes.
        val bi = bestIndex(group)
        var total = 0L
        if (bi >= 0 && bi < group.size) {
            for (t in group) total += t.size
            total -= group[bi].size
        }
        return total
    }
}
