/*
 * Connects the connections screen to two sources: the Realm store, queried on the calling thread,
 * and the API V2 exhibitor-lead call made through NetworkController. Each callback reads the view
 * property again and does nothing when it is null. A delete runs asynchronously through
 * RealmSingleton and reports success or failure to the view.
 */
package com.dalnobex.event.ui.home.home.connect

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.leads.GetLeadRequest
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.api.ApiV2Methods
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMConnection
import io.realm.Sort

/**
 * Lists the user's connections of the edition from the local store, finds a scanned badge's
 * registration on the server and deletes a connection.
 */
class ConnectPresenter(view: ConnectContract.View) : BasePresenter<ConnectContract.View>(view), ConnectContract.Presenter {

    override fun fetchConnections(registrationId: Int, editionId: Int) {
        // Keeps only the user's connections in this edition, sorted by name A to Z, as live
        // results of the calling thread's Realm.
        val connections = RealmSingleton.getRealm().where(RMConnection::class.java)
            .equalTo("registrationId", registrationId).equalTo("editionId", editionId)
            .sort("name", Sort.ASCENDING).findAll()
        // The empty layout is set on every call, but populateData is called only when there is
        // something to show, so an empty result sends no list.
        view?.emptyLayoutVisibility(connections.isEmpty())
        if (connections.isNotEmpty()) view?.populateData(connections)
    }

    override fun fetchScanRegistrationDetail(registrationId: String) {
        // Without a view there are no preferences to build the request from, so nothing is sent
        // and no dialog is shown.
        val currentView = view ?: return
        val request = GetLeadRequest().apply {
            token = currentView.editionPreferences.token
            editionId = currentView.editionPreferences.editionId
            eventId = currentView.editionPreferences.eventId
            this.registrationId = registrationId
        }
        currentView.showProgressDialog(R.string.please_wait)
        NetworkController.getInstance().NetworkCall(ApiServiceUtil.getInstance().createInstance(ApiV2Methods::class.java).getExhibitorLead(request),
            object : IApiResponse<BaseResponse<RMRegistration>> {
                override fun onSuccess(response: BaseResponse<RMRegistration>) {
                    view?.hideProgressDialog()
                    // A success that carries no data is reported as registration not found.
                    response.data?.let { view?.onBindRegistrationDetail(it) } ?: view?.showToastMessage(R.string.registration_not_found)
                }

                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()
                    // A FailureException shows the server's error message; any other error shows
                    // its localized message.
                    view?.showToastMessage(if (throwable is FailureException) throwable.error.message else throwable.localizedMessage)
                }
            })
    }

    override fun deleteConnection(id: Int, editionId: Int) {
        // Deletes the row whose "id" field matches; the callback then tells the view whether the
        // delete worked.
        RealmSingleton.deleteRowsFromTableAsync(RMConnection::class.java, "id", id, object : RealmSingleton.RealmCallBack {
            override fun onSuccess() {
                view?.onDeleteSuccess()
            }

            override fun onFailed(error: Throwable) {
                view?.onDeleteFailure()
            }
        })
    }
}
