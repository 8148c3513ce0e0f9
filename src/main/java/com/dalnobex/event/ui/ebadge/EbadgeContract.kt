/*
 * Declares the calls between the e-badge screen and its presenter: the presenter looks up one
 * registration and answers through populateData, the empty-state toggle or an error text.
 */
package com.dalnobex.event.ui.ebadge

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.authuser.RMRegistration

/**
 * Pairs the e-badge screen with its presenter.
 */
interface EbadgeContract {

    interface View : IBaseView {

        /**
         * EbadgePresenter passes true when no registration matched.
         */
        fun emptyLayoutVisibility(visibility: Boolean)

        /** The badge holder's stored registration. */
        fun populateData(registration: RMRegistration)

        fun showErrorMessage(message: String?)
    }

    interface Presenter : IBasePresenter<View> {

        fun fetchRegistrationDetails(registrationNumber: Int, editionId: Int)
    }
}
