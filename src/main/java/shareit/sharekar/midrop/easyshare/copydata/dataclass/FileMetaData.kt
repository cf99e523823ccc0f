/*
 * Carries a picked file as a Parcelable. writeToParcel and createFromParcel must keep the same
 * order: path, name, uri, type. After a round trip, icon is always null.
 */
package shareit.sharekar.midrop.easyshare.copydata.dataclass

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** A file chosen for sending. The icon is for display only and is not parcelled. */
data class FileMetaData(
    val path: String?,
    val name: String?,
    val uri: Uri?,
    val icon: Drawable?,
    val type: String?,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path); dest.writeString(name); dest.writeParcelable(uri, flags); dest.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<FileMetaData> {
        /**
         * Reads in the write order; a field added to one side must be added to the other at the
         * same place.
         */
        override fun createFromParcel(p: Parcel) = FileMetaData(
            p.readString(), p.readString(), p.readParcelable(Uri::class.java.classLoader, Uri::class.java), null, p.readString()
        )
        override fun newArray(size: Int) = arrayOfNulls<FileMetaData>(size)
    }
}
