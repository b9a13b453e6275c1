/*
 * Describes a stored media file and moves it between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the same eight fields in the same order.
 * convertPathToDuration reads the play length from the file path on demand.
 */
package com.velmelix.talvedex.objects

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import talvedex.app.core.util.MediaDurationHelper

import java.io.IOException

data class FileModel (
    val id: Long,
    val idFolder: Long,
    val name: String,
    val uri: String,
    val path: String,
    val timeCreated: Long,
    var duration: Long,
    val size: Float
): Parcelable {
    /**
     * Returns the length without updating duration.
     */
    @Throws(IOException::class)
    fun convertPathToDuration(context: Context):Int = MediaDurationHelper.getDuration(context, path)
    // write data
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must mirror createFromParcel; swapping two writes shifts every later
        // read.
        parcel.apply {
            writeLong(id)
            writeLong(idFolder)
            writeString(name)
            writeString(uri)
            writeString(path)
            writeLong(timeCreated)
            writeLong(duration)
            writeFloat(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    // dong thoi cho read duoc data

    companion object CREATOR : Parcelable.Creator<FileModel> {
        override fun createFromParcel(parcel: Parcel): FileModel {
            // The !! reads hold because name, uri and path are written from non-null properties.
            return FileModel(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readFloat())
        }

        override fun newArray(size: Int): Array<FileModel?> {
            return arrayOfNulls(size)
        }
    }


}
