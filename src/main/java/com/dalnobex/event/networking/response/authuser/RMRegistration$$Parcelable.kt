package com.dalnobex.event.networking.response.authuser

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

import org.parceler.ParcelWrapper

/**
 * The Parceler wrapper of a registration (Parcels.wrap), as Parceler's generated ones are: the
 * registration goes into the parcel as its JSON, with its nested country, exhibitor and interests.
 */
class `RMRegistration$$Parcelable`(private var registration: RMRegistration) : Parcelable, ParcelWrapper<RMRegistration> {

    override fun getParcel(): RMRegistration = this.registration

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this.registration))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`RMRegistration$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `RMRegistration$$Parcelable` =
                `RMRegistration$$Parcelable`(Gson().fromJson(parcel.readString(), RMRegistration::class.java))

            override fun newArray(size: Int): Array<`RMRegistration$$Parcelable`?> = arrayOfNulls(size)
        }
    }
}
