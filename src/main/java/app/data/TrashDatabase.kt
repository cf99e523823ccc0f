/*
 * Record of a moved file, with its new path and move time.
 */
package app.data

data class TrashDatabase(
    var movedPath: String,
    val originalPath: String? = "",
    var movedTime:Long = 0L,
    var field1:String = "",
    var field2:String = "",
    var field3:String = "",
)
