package com.beldarex.hiderx.database

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * One file in the vault: [name] is its vault path, [originalName] and [origPath] where it came from,
 * [currentTime] when it was hidden. [itemCount] counts the entries of a folder tile.
 */
@Entity(tableName = "hidden_files")
data class HiddenFiles(
    @PrimaryKey var name: String,
    var originalName: String,
    var origPath: String,
    var size: String,
    var mimeType: String,
    var currentTime: Long,
    var password: Boolean,
    var isFile: Boolean,
    var itemCount: Int
) : Serializable {
    @Ignore
    var isSelected: Boolean = false

    val path: String get() = name
}
