package com.dalnobex.event.ui.map

import android.graphics.Bitmap
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan
import java.io.File

/**
 * Pairs the floor plan screen with its presenter: the stored plan and its image, kept in floorPlanDir.
 */
interface FloorPlanContract {

    interface View : IBaseView {
        val floorPlanDir: File
        fun onBindFloorPlanDetail(floorPlanDetail: RMFloorPlan)
        fun onLoadBitmap(bitmap: Bitmap)
        fun showEmptyLayoutVisibility(visibility: Boolean, message: String?)
        fun closeActivity()
    }

    interface Presenter : IBasePresenter<View> {
        /** A floorPlanId of 0 or less opens the edition's main plan; refresh fetches the image again. */
        fun initialize(editionId: Int, floorPlanId: Int, refreshLocation: Boolean, refresh: Boolean)
    }
}
