package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.File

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

/** A free place for [name] in the bin under [filesDir]: a name already there, or in [taken], gets a "1_", "2_"... prefix. */
fun freeBinFile(filesDir: File?, name: String, taken: Collection<String> = emptyList()): File {
    var bin = File(filesDir, "Trash/$name")
    var n = 1
    while (bin.exists() || bin.path in taken) bin = File(bin.parentFile, "${n++}_" + name)
    return bin
}
