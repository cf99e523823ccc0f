/*
 * Nullable path and name plus a selection flag, passed as a Parcelable. The Parcel constructor
 * reads the two strings and the flag in the order writeToParcel writes them.
 */
package com.beldarex.hiderx.dataclass

import android.os.Parcel
import android.os.Parcelable

data class SimpleDataClass(var path:String?,val name:String?,var isSelected:Boolean):Parcelable{
    constructor(parcel:Parcel):this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()!=0
    )
    override fun describeContents(): Int=0
    override fun writeToParcel(dest:Parcel,flags:Int){
        dest.apply {
            writeString(path)
            writeString(name)
            // The Boolean is stored as 1 or 0, and any nonzero int reads back as true.
            writeInt(if(isSelected) 1 else 0)
        }
    }
    companion object{
        @JvmField
        val CREATOR=object:Parcelable.Creator<SimpleDataClass>{
            override fun createFromParcel(parcel:Parcel):SimpleDataClass=SimpleDataClass(parcel)
            override fun newArray(size:Int):Array<SimpleDataClass?> = arrayOfNulls(size)


        }
    }
}
