package com.simplemobiletools.filemanager.pro

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of the file index that search reads; FileScanWorker fills it. */
@Entity(tableName = "DatabaseforSearch")
data class SearchDatabase(
    @PrimaryKey val mPath: String,
    val mName: String?,
    val mIsDirectory: Boolean,
    val mChildren: Int,
    val mSize: Long,
    val mModified: Long,
    val isSectionTitle: Boolean,
    val audioImageUri: String?,
    val dateModifiedInFormat: String?,
    val mimeType: String?
)
