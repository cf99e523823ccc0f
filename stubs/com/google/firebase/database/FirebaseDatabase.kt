// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not
// served here: a tree in this process's memory, empty at start; reads complete at once.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDatabase private constructor() {
    internal val root = HashMap<String, Any?>()

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, split(path))

    companion object {
        private val instance = FirebaseDatabase()
        @JvmStatic fun getInstance(): FirebaseDatabase = instance
        internal fun split(path: String) = path.split('/').filter { it.isNotEmpty() }
    }
}

/** A location in the tree. */
class DatabaseReference internal constructor(private val db: FirebaseDatabase, private val path: List<String>) {
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String) = DatabaseReference(db, path + FirebaseDatabase.split(pathString))

    /** The value at this location now. */
    fun get(): Task<DataSnapshot> {
        val value = synchronized(db) {
            var node: Any? = db.root
            for (k in path) node = (node as? Map<*, *>)?.get(k)
            copy(node)
        }
        return Tasks.forResult(DataSnapshot(key, value))
    }

    private fun copy(node: Any?): Any? =
        if (node is Map<*, *>) node.entries.associate { it.key.toString() to copy(it.value) } else node
}

/** A copy of the data at a location: a map for an inner node, else a plain value. */
class DataSnapshot internal constructor(val key: String?, val value: Any?) {
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.map { DataSnapshot(it.key.toString(), it.value) } ?: emptyList()
}
