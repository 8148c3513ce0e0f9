package com.dalnobex.event.ui.profile

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of the profile screen: the field's name (titleRes, and its text) and the user's value.
 */
class ProfileRowDetail(val titleRes: Int, val value: String?) : Parcelable {

    var title: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(titleRes)
        parcel.writeString(value)
        parcel.writeString(title)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProfileRowDetail> {
        override fun createFromParcel(parcel: Parcel) =
            ProfileRowDetail(parcel.readInt(), parcel.readString()).apply { title = parcel.readString().orEmpty() }

        override fun newArray(size: Int) = arrayOfNulls<ProfileRowDetail>(size)
    }
}
