/*
 * A parcelable pair of path and flag whose identity is the flag alone, so collections treat two
 * models with the same flag as equal even if their paths differ.
 */
package com.torteren.replacement.assistant.entity

import android.os.Parcel
import android.os.Parcelable

class GifPicModel(var path: String, private val flag: String) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, path then flag, and turns a null string into
     * an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(flag)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GifPicModel

        // path is ignored here, which matches hashCode.
        return flag == other.flag
    }

    override fun hashCode(): Int {
        return flag.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<GifPicModel> {
        override fun createFromParcel(parcel: Parcel): GifPicModel {
            return GifPicModel(parcel)
        }

        override fun newArray(size: Int): Array<GifPicModel?> {
            return arrayOfNulls(size)
        }
    }
}
