package com.dalnobex.event.ui.brochure.create

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure

/**
 * Pairs the brochure form with its presenter: a brochure's details, and adding, changing or
 * deleting it on the server.
 */
interface AddBrochureContract {

    interface View : IBaseView {
        fun onBindBrochureDetails(brochure: RMExhibitorBrochure)

        /** The server's answer to a save; success closes the form. */
        fun saved(message: String, success: Boolean)

        fun closeActivity()
    }

    interface Presenter : IBasePresenter<View> {
        /** status: 1 adds, 2 updates, anything else deletes. */
        fun addBrochure(status: Int, newBrochure: AddBrochure, oldBrochure: RMExhibitorBrochure?)

        fun fetchBrochureDetails(appEditionId: Int, brochureId: Int)
    }
}
