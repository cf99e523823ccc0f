/*
 * Wraps the DAO so callers can observe all entries newest-first, upsert an entry, or delete one by
 * id.
 */
package com.zenrera.textrecognizer.database

import kotlinx.coroutines.flow.Flow

class TextDataRepository(private val dao: TextDataRecDao) {

    val allTextFlow: Flow<List<TextDataRecEntry>> = dao.getAllFlow()

    fun upsert(entry: TextDataRecEntry) = dao.upsert(entry)

    fun delete(id: String) = dao.deleteById(id)
}
