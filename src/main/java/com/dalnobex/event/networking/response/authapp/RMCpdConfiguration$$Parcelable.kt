/*
 * Wraps an RMCpdConfiguration so that it can be passed through an Android Parcel, delegating the
 * field-by-field work to the companion write and read functions. writeToParcel and CREATOR each
 * start a fresh Parceler IdentityCollection, so each instance is written once per parcel and later
 * references to it become its integer id. read must consume values in exactly the order write
 * produces them.
 */
package com.dalnobex.event.networking.response.authapp

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `RMCpdConfiguration$$Parcelable`(private var configuration: RMCpdConfiguration) : android.os.Parcelable, ParcelWrapper<RMCpdConfiguration> {

    override fun getParcel(): RMCpdConfiguration = this.configuration

    override fun writeToParcel(dest: Parcel, flags: Int) {
        `RMCpdConfiguration$$Parcelable`.write(this.configuration, dest, flags, org.parceler.IdentityCollection())
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`RMCpdConfiguration$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `RMCpdConfiguration$$Parcelable` {
                return `RMCpdConfiguration$$Parcelable`(`RMCpdConfiguration$$Parcelable`.read(parcel, org.parceler.IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`RMCpdConfiguration$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(item: RMCpdConfiguration, parcel: Parcel, flags: Int, identity: org.parceler.IdentityCollection) {
            // getKey returns -1 for an instance not yet written into this parcel; otherwise only
            // its earlier id is written as a back-reference.
            val it = identity.getKey(item)

            if (it != -1) {
                parcel.writeInt(it)
            } else {
                // The new id from put goes first so read can tell a full record from a
                // back-reference.
                parcel.writeInt(identity.put(item))
                // Parcels carry no field names, so this order must match read exactly; reordering
                // one side shifts every later value.
                parcel.writeString(item.cpdType)
                parcel.writeString(item.single_multiple)
                parcel.writeInt(item.editionId)
                parcel.writeInt(item.sessionBased)
                parcel.writeInt(item.multipleCode)
                parcel.writeInt(item.lectureBased)
                parcel.writeString(item.sessionOrLecture)
            }

        }

        @JvmStatic
        fun read(parcel: Parcel, identity: org.parceler.IdentityCollection): RMCpdConfiguration {
            val id: Int = parcel.readInt()

            if (identity.containsKey(id)) {
                // A reserved id belongs to an instance still being built, so resolving it would
                // return an unfinished object.
                if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identity.get(id) as RMCpdConfiguration
                }
            }

            val dummy = identity.reserve()
            val item = RMCpdConfiguration()
            // Registering the empty item under a placeholder before reading its fields marks it as
            // under construction.
            identity.put(dummy, item)

            item.cpdType = parcel.readString()
            item.single_multiple = parcel.readString()
            item.editionId = parcel.readInt()
            item.sessionBased = parcel.readInt()
            item.multipleCode = parcel.readInt()
            item.lectureBased = parcel.readInt()
            item.sessionOrLecture = parcel.readString()

            // Registers the item under the writer's id so later back-references in the same parcel
            // resolve to this instance.
            identity.put(id, item)

            return item
        }
    }

}
