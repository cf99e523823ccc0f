package shareit.sharekar.midrop.easyshare.copydata.dataclass

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * One file of a transfer (sent or received): what it is, where it lies and how far it has gone.
 * The icon is for display only and is not parcelled.
 */
data class TaskDataClass(
    var name: String?,
    var path: String?,
    var fileSizeText: String?,
    var isSelected: Boolean,
    var isSent: Boolean,
    var type: String?,
    var uri: Uri?,
    var icon: Bitmap?,
    var id: String?,
    var transferredSizeText: String?,
    var groupId: String?,
    var fileSize: Long,
    var isCompleted: Boolean,
    var isFailed: Boolean,
) : Parcelable {
    var transferredBytes = 0L
    var isPaused = false

    /** Moving has begun and has not ended yet. */
    val isInProgress: Boolean
        get() = transferredBytes > 0 && !isCompleted && !isFailed

    /** Percent of the file moved so far. */
    val progress: Int
        get() = if (isCompleted) 100 else if (fileSize > 0) (100 * transferredBytes / fileSize).toInt().coerceIn(0, 100) else 0

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name); dest.writeString(path); dest.writeString(fileSizeText); dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isSent) 1 else 0); dest.writeString(type); dest.writeParcelable(uri, flags); dest.writeString(id)
        dest.writeString(transferredSizeText); dest.writeString(groupId); dest.writeLong(fileSize)
        dest.writeInt(if (isCompleted) 1 else 0); dest.writeInt(if (isFailed) 1 else 0); dest.writeLong(transferredBytes)
    }

    companion object CREATOR : Parcelable.Creator<TaskDataClass> {
        override fun createFromParcel(p: Parcel) = TaskDataClass(
            p.readString(), p.readString(), p.readString(), p.readInt() == 1, p.readInt() == 1, p.readString(),
            p.readParcelable(Uri::class.java.classLoader, Uri::class.java), null, p.readString(), p.readString(),
            p.readString(), p.readLong(), p.readInt() == 1, p.readInt() == 1
        ).also { it.transferredBytes = p.readLong() }
        override fun newArray(size: Int) = arrayOfNulls<TaskDataClass>(size)
    }
}
