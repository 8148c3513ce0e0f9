/*
 * Declares the exchange for the connections screen. The presenter reads the stored connections,
 * looks up a scanned registration and deletes a connection. The view receives the list, the empty
 * state, the details and the outcome of a delete.
 */
package com.dalnobex.event.ui.home.home.connect

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMConnection
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import io.realm.RealmResults

/**
 * The user's connections: people whose badge the user scanned, kept on the device.
 */
interface ConnectContract {

    interface View : IBaseView {
        fun emptyLayoutVisibility(visibility: Boolean)
        /**
         * Gets live Realm results, and only when they are not empty.
         */
        fun populateData(connections: RealmResults<RMConnection>)
        fun onBindLeadDetail(leadDetail: RMLead)
        fun showErrorMessage(message: String)
        fun showAlreadyExistLeadPrompt(registrationId: Int)
        fun onBindRegistrationDetail(registrationData: RMRegistration)
        fun onDeleteSuccess()
        fun onDeleteFailure()
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchConnections(registrationId: Int, editionId: Int)
        fun fetchScanRegistrationDetail(registrationId: String)
        fun deleteConnection(id: Int, editionId: Int)
    }
}
