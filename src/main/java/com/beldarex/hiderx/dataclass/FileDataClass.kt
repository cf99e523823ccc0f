/*
 * File or folder entry passed between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two must change together.
 */
package com.beldarex.hiderx.dataclass

import android.os.Parcel
import android.os.Parcelable

data class FileDataClass(
    var path:String,
    val name:String?,
    var size:String?,
    var isFile:Boolean,
    var noOfItems:Int?,
    var mimeType:String?,
    var isSelected:Boolean,
    var updateTimeStamp:Long
):Parcelable{
    /**
     * path is read with !!, so a parcel whose first string is null throws NullPointerException.
     */
    constructor(parcel:Parcel):this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()!=0,
        if(parcel.readInt()==0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readInt()!=0,
        parcel.readLong()
        )

    override fun describeContents(): Int =0

    override fun writeToParcel(dest:Parcel,flags:Int){
        dest.apply {
            writeString(path)
            writeString(name)
            writeString(size)
            writeInt(if(isFile) 1 else 0)
            // Presence flag, followed by the value when present
            val items = noOfItems
            // For example, 5 is written as 1 then 5, and null as a single 0. The constructor reads
            // the second int only after a nonzero flag.
            if(items==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(items)
            }
            writeString(mimeType)
            writeInt(if(isSelected) 1 else 0)
            writeLong(updateTimeStamp)
        }
    }
    companion object{
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * name.
         */
        @JvmField
        val CREATOR=object:Parcelable.Creator<FileDataClass>{
            override fun createFromParcel(source:Parcel):FileDataClass=FileDataClass(source)
            override fun newArray(size:Int):Array<FileDataClass?> = arrayOfNulls(size)

        }
    }

}
