/*
 * Presenter for saving a brochure and loading its details. It checks the view and connectivity,
 * shows a progress dialog, and hands the work to a BrochureDao built from the given data manager.
 * Results come back later, through an Android Handler for saves and an IPassData callback for
 * details. Each callback hides the dialog before passing the outcome to the view.
 */
package com.dalnobex.event.ui.brochure.create

import android.os.Handler
import android.os.Message
import com.dalnobex.event.R
import com.dalnobex.event.dao.local.BrochureDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure

class AddBrochurePresenter(view: AddBrochureContract.View, dataManager: IDataManager) :
    BasePresenter<AddBrochureContract.View>(view), AddBrochureContract.Presenter {
    private val brochureDao: BrochureDao

    init {
        brochureDao = BrochureDao(dataManager)
    }

    override fun addBrochure(
        status: Int,
        newBrochure: AddBrochure,
        oldBrochure: RMExhibitorBrochure?
    ) {

        // Without a view there is nothing to show the result on, so the save never starts.
        view ?: return
        if (view?.isNetworkConnected() != true) {
            view?.showToastMessage(R.string.no_internet)
            return
        }
        view?.showProgressDialog(R.string.saving)
        // Captured once so the Handler callback reports to the view that started this save.
        val currentView = view
        brochureDao.addBrochure(
            status, newBrochure,
            Handler(object : Handler.Callback {
                override fun handleMessage(msg: Message): Boolean {
                    currentView?.hideProgressDialog()
                    // A missing MESSAGE becomes an empty string and a missing SUCCESS reads as
                    // false.
                    currentView?.saved(msg.data.getString("MESSAGE") ?: "", msg.data.getBoolean("SUCCESS"))
                    return true
                }
            })
        )
    }

    override fun fetchBrochureDetails(appEditionId: Int, brochureId: Int) {
        view?.showProgressDialog(R.string.loading)
        brochureDao.getBrochureDetail(appEditionId, brochureId,
            object : IPassData<RMExhibitorBrochure> {
                override fun handleData(response: PassDataObject<RMExhibitorBrochure>) {
                    // If the view detached before the result arrived, nothing is shown and the
                    // dialog is left alone.
                    if (!isViewAttached) {
                        return
                    }
                    // A successful response with null data only hides the dialog.
                    if (response.isSuccess) {
                        view?.hideProgressDialog()
                        val data = response.data
                        if (data != null) {
                            view?.onBindBrochureDetails(data)
                        }

                    } else {
                        // On failure the view shows the response message and then closes the
                        // screen.
                        view?.hideProgressDialog()
                        view!!.showToastMessage(response.message)
                        view!!.closeActivity()
                    }
                }
            })
    }
}
