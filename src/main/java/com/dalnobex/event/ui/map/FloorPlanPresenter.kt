/*
 * Loads a floor plan's details through the DAO, then its image, and reports progress and results
 * to the view. initialize shows a progress dialog, stores refresh and picks the query. The DAO
 * calls back into handleData, which binds the detail and requests the bitmap, delivered as a
 * message on the main thread. Both callbacks return early once the view is detached.
 */
package com.dalnobex.event.ui.map

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.dalnobex.event.R
import com.dalnobex.event.dao.local.FloorPlanDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan

import java.io.File
import java.io.IOException

class FloorPlanPresenter(view: FloorPlanContract.View) :
    BasePresenter<FloorPlanContract.View>(view), FloorPlanContract.Presenter, IPassData<RMFloorPlan> {
    private val dao: FloorPlanDao = FloorPlanDao(view)
    /**
     * Stays null until initialize sets it; while null, handleData binds the detail but starts no
     * bitmap load.
     */
    var refresh: Boolean? = null

    override fun handleData(response: PassDataObject<RMFloorPlan>) {
        if (!isViewAttached) return
        view?.showEmptyLayoutVisibility(false, null)
        if (response.isSuccess) {
            Log.d("Response", "${response.data}")
            response.data?.also { floorPlanDetail ->
                view?.onBindFloorPlanDetail(floorPlanDetail)
                try {
                    refresh?.also {
                        // The flag goes to the DAO and also gates the no-internet toast once the
                        // bitmap result arrives.
                        loadBitmap(view?.floorPlanDir!!, floorPlanDetail, it)
                    }
                } catch (ex: IOException) {
                    // An IOException while starting the load hides the dialog, shows its message
                    // (empty if null) and closes the screen.
                    view?.hideProgressDialog()
                    view?.showToastMessage(ex.message ?: "")
                    view?.closeActivity()
                }
            }
        } else {
            // A failed lookup shows the empty layout with the not-found text.
            view?.showEmptyLayoutVisibility(true, view?.getStringRes(R.string.no_floor_plan_found))
            view?.hideProgressDialog()
        }
    }

    override fun initialize(editionId: Int, floorPlanId: Int, refreshLocation: Boolean, refresh: Boolean) {
        view?.showProgressDialog(R.string.loading)
        this.refresh = refresh
        // A positive id loads that plan; zero or negative falls back to the edition's parent plan.
        if (floorPlanId > 0) {
            dao.getFloorPlanDetail(editionId, floorPlanId, this)
        } else {
            dao.getParentFloorPlanDetail(editionId, this)
        }
    }

    private fun loadBitmap(floorPlanDir: File, floorPlanDetail: RMFloorPlan, refresh: Boolean) {
        // Bound to the main looper so receiveMessage runs on the UI thread.
        dao.getBitmap(floorPlanDir, floorPlanDetail, refresh, Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    if (!isViewAttached) return
                    view?.showEmptyLayoutVisibility(false, null)
                    view?.hideProgressDialog()
                    // Needs both the success flag and a non-null object, which is then cast to
                    // Bitmap.
                    if (isSuccess && msg.obj != null) {
                        view?.onLoadBitmap(msg.obj as Bitmap)
                    } else {
                        view?.showEmptyLayoutVisibility(
                            true,
                            view?.getStringRes(R.string.floor_map_not_found)
                        )
                    }

                    // Comparing with false means a detached view, giving null, shows no toast.
                    if (view?.isNetworkConnected == false && refresh) {
                        view?.showToastMessage(R.string.no_internet)
                    }
                }
            }
        ))
    }
}
