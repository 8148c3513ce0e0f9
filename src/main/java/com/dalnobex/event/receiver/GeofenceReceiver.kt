package com.dalnobex.event.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.syncresponse.fencing.RMGeoFence
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

/**
 * The device's location services tell of an entry into or an exit from the edition's geofences
 * (HomePageActivity.addGeofences): each fence's entry or exit message shows as a notification.
 */
class GeofenceReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val event = GeofencingEvent.fromIntent(intent) ?: return
        if (event.hasError()) return
        for (geofence in event.triggeringGeofences) {
            val fence = RealmSingleton.selectRecordAsJavaModel(RMGeoFence::class.java, "id", geofence.requestId.toInt()) ?: continue
            val message = if (event.geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) fence.entryMessage else fence.exitMessage
            NotifyWork.notify(context, fence.id, context.getString(R.string.app_name), message, TAG)
        }
    }

    companion object {
        /** Tags the fences' notifications (one a fence, its latest message), apart from the reminders of the same ids. */
        private const val TAG = "geofence"
    }
}
