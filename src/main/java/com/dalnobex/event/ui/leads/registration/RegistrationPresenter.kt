/*
 * Presents the lead registration screen by handing its requests to a LeadDao and a
 * MasterDataManager and passing each result back to the view. Each request runs the same way: the
 * view calls a method, a progress dialog may be shown, and the call goes to the data layer with
 * either an IPassData/IPassRealmList callback or a main-looper Handler wrapping MyHandlerImpl.
 * Every callback first checks isViewAttached, then binds the data or shows a message, and usually
 * hides the dialog. The view must implement IDataManager, because it is cast to that type on
 * construction. The only state kept between calls is the last registration loaded by
 * fetchRegistration.
 */
package com.dalnobex.event.ui.leads.registration

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.dalnobex.event.R
import com.dalnobex.event.dao.local.LeadDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.ICredentialCallback
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.IPassRealmList
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.helper.mvp.PassRealmList
import com.dalnobex.event.master.MasterDataManager
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead

import io.realm.Realm

import java.io.File

/**
 * It is responsible for connecting view with model.
 * It manages exchange of data between view and model either by interacting with local dataManager or any client command.
 */
class RegistrationPresenter(view: RegistrationContract.View, cacheInterceptor: NetworkController.CacheInterceptor?, cacheDir: File?)
    : BasePresenter<RegistrationContract.View>(view), RegistrationContract.Presenter {

    /**
     * The cast runs when the presenter is built, so a view that does not implement IDataManager
     * throws ClassCastException here.
     */
    private val leadDao: LeadDao = LeadDao(view as IDataManager)
    /**
     * The cache interceptor and cache directory are passed through as they are, even when null.
     */
    private val masterDataManager: MasterDataManager = MasterDataManager(view as IDataManager, cacheInterceptor, cacheDir)

    /**
     * Set only when fetchRegistration succeeds with non-null data; it stays null or keeps its old
     * value after a failure.
     */
    var registration: RMRegistration? = null

    /**
     * Hides a progress dialog that it never shows itself, both on success and on failure.
     */
    override fun fetchExhibitorLeadProducts() {

        leadDao.getExhibitorLeadProducts(object : IPassRealmList<RMExhibitorProduct> {
            override fun handleData(response: PassRealmList<RMExhibitorProduct>) {
                // Returning when the view is detached keeps the view!! calls below from running
                // without a view.
                if (!isViewAttached) return

                if (response.isSuccess)
                    view!!.onBindExhibitorLeadProducts(response.list)
                else
                    view!!.showToastMessage(response.message)

                view!!.hideProgressDialog()
            }
        })
    }

    /**
     * A failed or empty response is ignored with no message, and no progress dialog is involved.
     */
    override fun fetchRegistration(registrationId: Int) {
        leadDao.getRegistrationDetail(registrationId, object : IPassData<RMRegistration> {
            override fun handleData(response: PassDataObject<RMRegistration>) {
                if (!isViewAttached) return

                if (response.isSuccess) {
                    val data = response.data
                    if (data != null) {
                        view!!.registrationData(data)
                        registration = data
                    }
                }
            }
        })
    }

    /**
     * Loads the same country list as getCountryList but opens it as a list dialog tied to viewId
     * and title. It also shows a progress dialog first.
     */
    override fun populateCountryList(viewId: Int, title: String) {

        view?.showProgressDialog(R.string.loading)

        // Building the Handler on the main looper makes receiveMessage run on the UI thread, where
        // the view may be touched; isSuccess and message are read only after super.receiveMessage
        // has run.
        masterDataManager.getCountryList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if (!isViewAttached) return

                // A null msg.obj counts as a failure even when isSuccess is true, so the cast
                // below only ever sees a non-null object.
                if (!isSuccess || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Sends the result to showCountryList under the caller's id and shows no progress dialog,
     * although it hides one at the end.
     */
    override fun getCountryList(id: Int) {
        masterDataManager.getCountryList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if (!isViewAttached) return

                if (!isSuccess || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showCountryList(id, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Looks the lead up by a string id. On failure it shows an error and closes the screen; a
     * success with null data binds nothing but still hides the dialog.
     */
    override fun fetchLeadRegisterDetail(leadDetailId: String) {
        view!!.showProgressDialog(view!!.getStringRes(R.string.fetch_details))
        leadDao.getLeadDetail(leadDetailId, object : IPassData<RMLead> {
            override fun handleData(response: PassDataObject<RMLead>) {
                if (!isViewAttached) return

                if (response.isSuccess) {
                    val data = response.data
                    if (data != null) {
                        view?.onBindLeadDetail(data)
                    }
                } else {
                    view?.showToastMessage(view?.getStringRes(R.string.failed_to_fetch_lead_details))
                    view?.closeActivity()
                }
                view?.hideProgressDialog()
            }
        })
    }

    /**
     * Follows the same flow as fetchLeadRegisterDetail, but looks the lead up by the integer
     * registration id.
     */
    override fun fetchExistingLeadDetail(registrationId: Int) {
        view!!.showProgressDialog(view!!.getStringRes(R.string.fetch_details))
        leadDao.getLeadDetail(registrationId, object : IPassData<RMLead> {
            override fun handleData(response: PassDataObject<RMLead>) {
                if (!isViewAttached) return

                if (response.isSuccess) {
                    val data = response.data
                    if (data != null) {
                        view?.onBindLeadDetail(data)
                    }
                } else {
                    view?.showToastMessage(view?.getStringRes(R.string.failed_to_fetch_lead_details))
                    view?.closeActivity()
                }
                view?.hideProgressDialog()
            }
        })
    }

    /**
     * mode scan first fetch
     */
    override fun fetchScanRegistrationDetail(registrationId: String) {
        if (!isViewAttached) {
            view?.showToastMessage(view?.getStringRes(R.string.failed_to_fetch_lead_details))
            return
        }

        // Without a connection it returns before any dialog is shown, so nothing is left to hide.
        if (!view!!.isNetworkConnected) {
            view!!.showToastMessage(R.string.no_internet)
            return
        }

        view!!.showProgressDialog(view!!.getStringRes(R.string.fetch_details))

        leadDao.getScanRegistrationDetail(registrationId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if (!isViewAttached) return

                // The dialog is hidden before the nested lead lookup, so that second lookup runs
                // with no dialog shown.
                view?.hideProgressDialog()

                if (isSuccess && msg.obj != null) {
                    val registration = msg.obj as RMRegistration
                    // A registration that already is a lead is offered for editing instead of a new form.
                    leadDao.getLeadDetail(registration.registrationId, object : IPassData<RMLead> {
                        override fun handleData(response: PassDataObject<RMLead>) {
                            // If the lookup succeeds with status 1, the prompt is shown; if it has
                            // status 3, the new form opens; if it fails, the new form opens. A
                            // success with null data gives a null status, which is not 3, so the
                            // prompt is shown.
                            if (response.isSuccess && response.data?.status != 3) view?.showAlreadyExistLeadPrompt(registration.registrationId)
                            else view?.onBindRegistrationDetail(registration)
                        }
                    })
                } else {
                    view?.showToastMessage(message)
                }
            }
        }))
    }

    /**
     * The lead's isCreate flag picks between the registering and updating labels; the same
     * saveRegistration call handles both cases.
     */
    override fun saveLead(leadDetail: RMLead) {

        if (view?.isNetworkConnected != true) {
            view!!.showToastMessage(view!!.getStringRes(R.string.no_internet))
            return
        }

        if (leadDetail.isCreate)
            view?.showProgressDialog(view?.getStringRes(R.string.registering))
        else
            view?.showProgressDialog(view?.getStringRes(R.string.updating))

        leadDao.saveRegistration(null, leadDetail, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if (!isViewAttached) return

                view?.hideProgressDialog()
                // The message is shown whether the save works or not; the screen closes only on
                // success.
                view?.showToastMessage(message)

                if (isSuccess) {
                    view?.closeActivity()
                }
            }
        }))
    }


    /**
     * Deletes the lead on the server and, only when that works, marks the local Realm copy.
     */
    override fun deleteLead(leadDetail: RMLead) {
        if (!view!!.isNetworkConnected) {
            view!!.showToastMessage(view!!.getStringRes(R.string.no_internet))
            return
        }

        view!!.showProgressDialog(view!!.getStringRes(R.string.deleting))

        leadDao.deleteLead(leadDetail, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                // super.receiveMessage is not called here, so success and message come straight
                // from the message's bundle; a missing "SUCCESS" key reads as false.
                if (!isViewAttached) return

                val data = msg.data
                val isSuccess = data.getBoolean("SUCCESS")
                val message = data.getString("MESSAGE")

                view!!.hideProgressDialog()

                if (isSuccess) {
                    view!!.showCustomMessage(view?.getStringRes(R.string.deleted_sucess), true)
                    // The use block closes the Realm instance after the transaction, and
                    // executeTransaction commits before it returns. If no row matches
                    // exhibitorLeadId, findFirst gives null and nothing changes.
                    Realm.getDefaultInstance().use { realm ->
                        realm.executeTransaction {
                            val lead = realm.where(RMLead::class.java).equalTo("exhibitorLeadId", leadDetail.exhibitorLeadId).findFirst()
                            // status 3 marks the lead as deleted
                            lead?.status = 3
                        }
                    }
                    // The screen closes only after the local status has been written.
                    view!!.closeActivity()
                } else {
                    view!!.showToastMessage(message)
                }
            }
        }))
    }
}
