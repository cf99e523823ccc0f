package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A file moved to the trash: where it lies now, where it came from, and when it was moved. */
@Entity(tableName = "DatabaseforTrash")
data class TrashItem(
    @PrimaryKey var movedPath: String,
    val originalPath: String? = "",
    var movedTime: Long = 0L,
    var field1: String? = "",
    var field2: String? = "",
    var field3: String? = "",
)
