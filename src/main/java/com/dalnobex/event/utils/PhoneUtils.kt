package com.dalnobex.event.utils

import android.app.Activity
import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMConnection

/**
 * Facts about the device and ways into its own settings.
 */
object PhoneUtils {

    /** Whether the device runs the given API level or a later one. */
    @JvmStatic
    fun checkOSVersion(osVersion: Int): Boolean = Build.VERSION.SDK_INT >= osVersion

    /** Opens the system's settings page of this app, where the user can grant its permissions. */
    @JvmStatic
    fun gotoApplicationSetting(activity: Activity?) =
        activity!!.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)))

    /** Writes the connection into the device's contacts: its name, phone, email and company. */
    @JvmStatic
    fun addAsContactAutomatic(activity: Activity, connection: RMConnection) {
        val data = ContactsContract.Data.CONTENT_URI
        fun row(mimeType: String) = ContentProviderOperation.newInsert(data)
            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0).withValue(ContactsContract.Data.MIMETYPE, mimeType)
        val operations = arrayListOf(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null).withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build(),
            row(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, connection.name).build(),
            row(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, connection.phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build(),
            row(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, connection.email).build(),
            row(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, connection.company).build())
        activity.contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
    }
}
