package app.drive

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A Drive file downloaded to this device: its Drive id and where the copy lies. */
@Entity(tableName = "DatabaseforDriveItem")
data class DriveItemEntity(
    @PrimaryKey @ColumnInfo(name = "driveItemId") val fileId: String,
    @ColumnInfo(name = "itemLocalPath") val filePath: String,
    val mContent: String = "",
    val mContent1: String = "",
    val mContent2: String = "",
    val mContent3: String = "",
)
