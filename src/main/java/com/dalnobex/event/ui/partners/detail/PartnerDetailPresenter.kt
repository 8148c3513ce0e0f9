/*
 * Presents a partner's detail screen by running two Retrofit requests through NetworkController.
 * One loads a registrant's detail and the other loads an exhibitor's brands and participants. Each
 * request is stored in a field so that cancelApiCalls can abort it later. Successful results are
 * written to Realm asynchronously, and the Realm callback objects get this presenter so they can
 * carry the flow on. Each public method does nothing unless a view is attached.
 */
package com.dalnobex.event.ui.partners.detail

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.exhibitor.BrandsAndParticipants
import com.dalnobex.event.utils.isZero
import retrofit2.Call

class PartnerDetailPresenter internal constructor(view: PartnerDetailContract.View) : BasePresenter<PartnerDetailContract.View>(view), PartnerDetailContract.Presenter {
    private var callUserDetail: Call<BaseResponse<AllPeople>>? = null
    private var callMembersListing: Call<BaseResponse<BrandsAndParticipants?>?>? = null

    /**
     * Shows a progress dialog and fetches the detail for registrationId. The recommendation value
     * is not sent to the API; it is only handed to UserDetailRealmCallBack.
     */
    override fun fetchUserDetail(
        token: String,
        editionId: Int,
        registrationId: Int,
        recommendation: Int
    ) {
        if (!isViewAttached)

            return
        view?.run {
            showProgressDialog(getStringRes(R.string.please_wait))
            callUserDetail = NetworkController.getInstance().b2BApi.fetchUserDetail(
                token,
                editionId,
                registrationId
            )
            NetworkController.getInstance().NetworkCall(
                callUserDetail,
                object : IApiResponse<BaseResponse<AllPeople>> {
                    override fun onSuccess(response: BaseResponse<AllPeople>) {
                        // When isZero() holds for the returned registrationId, the dialog is
                        // hidden and the server's message is shown instead of saving anything.
                        if (response.data.registrationId.isZero())
                        {
                            view?.apply {
                                hideProgressDialog()
                                showCustomMessage(response.msg, false)
                            }
                        }
                        else {
                            // This branch starts the async Realm insert but does not hide the
                            // progress dialog itself.
                            RealmSingleton.insertObjectASyncT(
                                response.data,
                                UserDetailRealmCallBack(
                                    this@PartnerDetailPresenter,
                                    registrationId,
                                    recommendation
                                )
                            )
                        }
                    }

                    // A failed request hides the dialog and shows the throwable's localized
                    // message.
                    override fun onError(throwable: Throwable) {
                        view?.apply {
                            hideProgressDialog()
                            showCustomMessage(throwable.localizedMessage, false)
                        }
                    }
                })
        }
    }

    /**
     * Loads the brands and participants for exhibitorId. Brands go straight to the view.
     * Registrations are saved to Realm first, and ExhibitorRealmCallBack receives the whole
     * response.
     */
    override fun callApi(token: String, editionId: Int, exhibitorId: Int) {
        if (!isViewAttached) {
            return
        }

        view?.apply {
            showProgressDialog(getStringRes(R.string.please_wait))
            callMembersListing =
                NetworkController.getInstance().b2BApi.getExhibitorBrandsParticipants(
                    token,
                    editionId,
                    exhibitorId
                )
            NetworkController.getInstance().NetworkCall(callMembersListing,
                object : IApiResponse<BaseResponse<BrandsAndParticipants>> {
                    override fun onSuccess(response: BaseResponse<BrandsAndParticipants>) {
                        if (response.data.brands.isNotEmpty())
                            view?.showBrandsLayout(response.data.brands)
                        else
                            view?.hideBrandsView()

                        if (response.data.registrations.isNotEmpty()){
                            RealmSingleton.insertListAsyncT(response.data.registrations, ExhibitorRealmCallBack(this@PartnerDetailPresenter, response))
                        } else {
                            view?.hideMembersView()
                        }

                        // This runs as soon as the Realm insert has been started, not after it
                        // finishes.
                        view?.hideProgressDialog()
                    }

                    // An error only hides the dialog and prints the stack trace; the user sees no
                    // message.
                    override fun onError(throwable: Throwable) {
                        view?.hideProgressDialog()
                        throwable.printStackTrace()
                    }
                })
        }
    }

    /**
     * Either call may still be null if its method never ran, so the safe calls make this harmless
     * in that case.
     */
    override fun cancelApiCalls()
    {
        callUserDetail?.cancel()
        callMembersListing?.cancel()
    }
}
