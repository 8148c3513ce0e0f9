package com.dalnobex.event.dao.local

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan
import io.realm.Realm
import okhttp3.Request
import java.io.File

/**
 * The edition's floor plans from the local store, and a plan's image, fetched from the storage
 * URL (floor_plans/<id>.png) into the given folder and read from there afterwards.
 */
class FloorPlanDao(private val dataManager: IDataManager) {

    fun getFloorPlanDetail(editionId: Int, floorPlanId: Int, handler: IPassData<RMFloorPlan>) =
        pass(handler) { it.where(RMFloorPlan::class.java).equalTo("editionId", editionId).equalTo("floorPlanId", floorPlanId).findFirst() }

    /** The edition's first plan, the one a map without a given plan opens. */
    fun getParentFloorPlanDetail(editionId: Int, handler: IPassData<RMFloorPlan>) =
        pass(handler) { realm ->
            realm.where(RMFloorPlan::class.java).equalTo("editionId", editionId).notEqualTo("status", 3).findAll()
                .minByOrNull { it.floorPlanId }
        }

    private fun pass(handler: IPassData<RMFloorPlan>, read: (Realm) -> RMFloorPlan?) {
        val plan = Realm.getDefaultInstance().use { realm -> read(realm)?.let { realm.copyFromRealm(it) } }
        handler.handleData(PassDataObject(plan, plan != null))
    }

    /** On a new thread; the handler gets the Bitmap in obj and SUCCESS, or MESSAGE. */
    fun getBitmap(floorPlanDir: File, floorPlan: RMFloorPlan, refresh: Boolean, handler: Handler) {
        val storageUrl = dataManager.getAppPreferenceManager().storageUrl
        Thread {
            val message = handler.obtainMessage()
            message.data = Bundle()
            try {
                val file = File(floorPlanDir, "${floorPlan.floorPlanId}.png")
                if ((refresh || !file.exists()) && dataManager.isNetworkConnected()) {
                    val request = Request.Builder().url("${storageUrl}floor_plans/${floorPlan.floorPlanId}.png").build()
                    ApiServiceUtil.getHttpClient().newCall(request).execute().use { response ->
                        if (response.isSuccessful) floorPlanDir.mkdirs().also { file.writeBytes(response.body!!.bytes()) }
                    }
                }
                val bitmap: Bitmap? = if (file.exists()) BitmapFactory.decodeFile(file.path) else null
                message.obj = bitmap
                message.data.putBoolean("SUCCESS", bitmap != null)
            } catch (e: Exception) {
                message.data.putString("MESSAGE", e.message)
            }
            handler.sendMessage(message)
        }.start()
    }
}
