/*
 * Runs the login screen's work: it checks that the view is attached and online, authenticates over
 * the network as a guest or as a registered user, stores session flags through the repository, and
 * reports progress and results back to the view. A registrationID of zero picks the guest
 * endpoint. Any other value picks user authentication, whose registration record is saved to Realm
 * asynchronously, with LoginSuccessCallBack taking over once the save completes. Other entry
 * points run the guest-access flow through LoginDao, the bulk download through ApiDownloadManager,
 * and an event count that decides how the navigation menu is invalidated.
 */
package com.dalnobex.event.ui.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.gson.Gson
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiDownloadManager
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.ExhibitionDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authuser.AuthData
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.ui.base.IBaseRepository
import com.dalnobex.event.utils.parseJsonObject

/**
 * Network and Handler callbacks read the view through safe calls because it can be gone by the
 * time a response arrives.
 */
class LoginPresenter(view: LoginContract.View, private val iBaseRepository: IBaseRepository)
    : BasePresenter<LoginContract.View>(view), LoginContract.Presenter{

    companion object {
        private const val TAG = "LoginPresenter"
    }

    /**
     * Built once from the view and reused for every guestUser call.
     */
    private val loginDao = LoginDao(view)

    override fun login(appEditionId: Int, editionId: Int, guestRequest: GuestRequest) {
        if(isViewAttached()){
            // The connectivity check comes before the progress dialog, so an offline attempt never
            // leaves a dialog open.
            if(!view!!.isNetworkConnected()){
                view?.showCustomMessage(view?.getStringRes(R.string.no_internet), false)
                return
            }
            view?.showProgressDialog(view?.getStringRes(R.string.logging_in))
            Log.d(TAG, "loginRequest: ${Gson().toJson(guestRequest)}")
            // Zero in registrationID means no registered account, so the guest endpoint is used;
            // any other value authenticates as that registration.
            if(guestRequest.registrationID == 0){
                //Continue as guest
                val call = NetworkController.getInstance().getApiMethods().authenticateGuest(guestRequest)
                NetworkController.getInstance().NetworkCall(call, object : IApiResponse<BaseResponse<AuthData>>{
                    override fun onSuccess(it: BaseResponse<AuthData>) {
                        // Guest sessions store the token with is_guest_user true,
                        // is_user_logged_in false and category 0, so later reads treat the session
                        // as a guest.
                        iBaseRepository.storeValues("token", it.data.token)
                        iBaseRepository.storeValues("is_guest_user", true)
                        iBaseRepository.storeValues("is_user_logged_in", false)
                        iBaseRepository.storeValues("registration_category_id", 0)
                        view?.proceedAsGuest(null,null)

                        view?.showResponseMessage(it.msg,true)
                        view?.hideProgressDialog()
                    }

                    override fun onError(error: Throwable) {
                        when (error) {
                            is FailureException -> {
                                // A FailureException carries the server's message; a null message,
                                // or any other throwable, falls back to the generic
                                // failed_to_login string.
                                val message = error.error.message
                                if(message != null) {
                                    view?.showResponseMessage(message, false)
                                } else {
                                    view?.let { view -> view.showResponseMessage(view.getStringRes(R.string.failed_to_login), false) }
                                }
                            }
                            else -> view?.let { view -> view.showResponseMessage(view.getStringRes(R.string.failed_to_login), false) }
                        }
                        // The dialog is hidden after the message on both error branches.
                        view?.hideProgressDialog()
                    }


                })
            }else{
                //Login as user
                val call = NetworkController.getInstance().getApiMethods().authenticateUser(guestRequest)
                NetworkController.getInstance().NetworkCall(call, object : IApiResponse<BaseResponse<AuthData>>{
                    override fun onSuccess(it: BaseResponse<AuthData>) {
                        // A response without data counts as a failed login, and the server's msg
                        // is shown as an error.
                        if(it.data != null){
                            iBaseRepository.storeValues("token", it.data.token)
                            iBaseRepository.storeValues("is_guest_user", false)
                            iBaseRepository.storeValues("is_user_logged_in", true)
                            // The same registrationJson is parsed into two models: the
                            // RMRegistration is persisted, while the ProfileDetail is handed to
                            // the completion callback.
                            val registration = it.data.registrationJson.parseJsonObject(RMRegistration::class.java)
                            val profileDetail = it.data.registrationJson.parseJsonObject(ProfileDetail::class.java)
                            it.data.registration = registration
                            // A null exhibitorId becomes 0, so a non-null registration always has
                            // an exhibitorId to copy below.
                            it.data.registration?.exhibitorId = it.data.registration?.exhibitorId ?: 0
                            // The edition comes from the caller's argument, not from the server
                            // response.
                            it.data.registration?.editionId = editionId
                            Log.d(TAG, "onSuccess: CALLED__${it.data.registration?.entityName}")
                            it.data.registration?.let { registration ->
                                iBaseRepository.storeValues("registration_category_id", registration.registrationCategoryId ?: 0)
                                // Only when exhibitorAppAccess is 1 does the registration's
                                // exhibitorId overwrite the nested exhibitor's id, so both match
                                // before saving; for example, a missing id becomes 0 on both.
                                if(registration.exhibitorAppAccess == 1){
                                    registration.exhibitor?.let { exhibitor ->
                                        registration.exhibitorId?.let { exhibitorId -> exhibitor.exhibitorId = exhibitorId }
                                    }
                                }
                                // The insert runs asynchronously and LoginSuccessCallBack
                                // continues the flow. If parsing gave a null registration, this
                                // block is skipped, so nothing is saved and no callback runs.
                                RealmSingleton.insertObjectASyncT(registration, LoginSuccessCallBack(it,profileDetail, this@LoginPresenter, editionId))
                            }

                            // The dialog is hidden as soon as the insert is scheduled, without
                            // waiting for it to finish.
                            view?.hideProgressDialog()
                        }else{
                            view?.showResponseMessage(it.msg,false)
                            view?.hideProgressDialog()
                        }
                    }

                    override fun onError(error: Throwable) {
                        when (error) {
                            is FailureException -> {
                                val message = error.error.message
                                if(message != null) {
                                    view?.showResponseMessage(message, false)
                                } else {
                                    view?.let { view -> view.showResponseMessage(view.getStringRes(R.string.failed_to_login), false) }
                                }
                            }
                            else -> view?.let { view -> view.showResponseMessage(view.getStringRes(R.string.failed_to_login), false) }
                        }
                        view?.hideProgressDialog()
                    }

                })
            }


        }
    }



    override fun guestUser(appEditionId: Int) {
        if(isViewAttached()){
            if(!view!!.isNetworkConnected()){
                view!!.showCustomMessage(view!!.getStringRes(R.string.no_internet), false)
                return
            }
            view?.showProgressDialog(view?.getStringRes(R.string.continue_as_guest))
            // The Handler runs on the main looper, so the callback can touch the view whatever
            // thread LoginDao posts from. The message's bundle must hold a SUCCESS boolean and a
            // MESSAGE string, since !! throws when MESSAGE is absent.
            val msgHandler = Handler(Looper.getMainLooper(), {
                val bundle: Bundle = it.data
                val status: Boolean = bundle.getBoolean("SUCCESS")
                val message: String = bundle.getString("MESSAGE")!!
                Log.d(TAG, "message = $message")
                if (status) {
                    // Only the failure branch hides the progress dialog here.
                    view?.guestAccessSuccess(appEditionId)
                } else {
                    view?.showErrorMessage(message)
                    view?.hideProgressDialog()
                }
                // Returning false lets the Handler go on to its own handleMessage after this
                // callback.
                false
            })

            loginDao.continueGuestUser(appEditionId,msgHandler)

        }
    }

    override fun downloadAllData(appEditionId: Int, classes: Array<Class<*>>) {
        if(isViewAttached()){
            // Offline is reported through downloadFailed rather than a toast-style message, and
            // any dialog left from an earlier step is hidden first.
            if(!view!!.isNetworkConnected()){
                view?.hideProgressDialog()
                view?.downloadFailed(view!!.getStringRes(R.string.no_internet))
                return
            }
            view?.showProgressDialog(R.string.fetch_details)

            // A new download manager is built for each call.
            val apiDownloadManager = ApiDownloadManager(view!!)

            apiDownloadManager.downloadAllData(classes, object : ApiDownloadManager.APIDownloadCallBack{
                override fun onSuccess() {
                    // Each callback checks attachment again because the download can finish after
                    // the view has detached.
                    if(!isViewAttached()){ return }
                    view?.hideProgressDialog()
                    view?.downloadSuccess(appEditionId)

                }

                override fun onFailed(message: String) {
                    if(!isViewAttached()){ return }
                    view?.hideProgressDialog()
                    view?.downloadFailed(message)
                }

                // An expired token shows an error message and does not call downloadFailed, so the
                // view gets no download result.
                override fun onTokenExpired(message: String) {
                    if(!isViewAttached()){ return }
                    view?.showErrorMessage(message)
                    view?.hideProgressDialog()
                }

            })


        }
    }

    //This method validates exhibition list
    override fun validateExhibition() {
        if(isViewAttached()){
            // The count comes back as a Message on the main looper, with the number in obj.
            ExhibitionDao(view!!).getEventCount(Handler(Looper.getMainLooper(), Handler.Callback {
                if(!isViewAttached()){ return@Callback false }
                // A null obj counts as zero; the menu switches its multi-event mode only above
                // one, so a count of 1 gives false and 3 gives true.
                val count = it.obj as Int? ?: 0
                view?.invalidateNavigationMenu(count > 1)
                false
            }))
        }
    }

}
