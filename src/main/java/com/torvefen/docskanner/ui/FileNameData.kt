/*
 * Holds a file name, a password flag and a password, and flattens them into a Parcel so the three
 * values can be passed between Android components and rebuilt on the other side.
 */
package com.torvefen.docskanner.ui

import android.os.Parcel
import android.os.Parcelable

data class FileNameData(var fileName: String, var isPassword: Boolean, var filePassword: String) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileNameData> = object : Parcelable.Creator<FileNameData> {
            override fun createFromParcel(source: Parcel): FileNameData =
                FileNameData(source.readString()!!, source.readInt() != 0, source.readString()!!)
            override fun newArray(size: Int): Array<FileNameData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    /**
     * Field order must match createFromParcel: string, then the flag as an int (1 for true, 0 for
     * false), then string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeInt(if (isPassword) 1 else 0)
        dest.writeString(filePassword)
    }

}
