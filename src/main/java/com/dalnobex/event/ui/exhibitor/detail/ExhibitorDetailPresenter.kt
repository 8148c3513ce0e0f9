/*
 * Drives the exhibitor detail screen: it loads the exhibitor from Realm by exhibitor and edition
 * id, pushes it and its product list to the view, and records favorite and bag changes as unsynced
 * Realm rows. Remote work goes through NetworkController or helper classes, and each request is
 * kept in a field so cancelApiCall can stop any that are still running. Most entry points return
 * early when no view is attached, and results reach the view through view callbacks or main-looper
 * Handlers. changeFavorite relies on exhibitorDetail, so fetchExhibitorDetail must have found a
 * record first.
 */
package com.dalnobex.event.ui.exhibitor.detail

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.ct7ct7ct7.androidvimeoplayer.model.VimeoThumbnail
import com.dalnobex.event.R
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.ExhibitorDao
import com.dalnobex.event.dao.local.LeadDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FetchVimeoThumbnail
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.exhibitor.BrandsAndParticipants
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.utils.EasyPreference
import com.dalnobex.event.utils.forceDateToDubai
import com.dalnobex.event.utils.isZero

import io.realm.RealmList

import java.util.Date

import retrofit2.Call

class ExhibitorDetailPresenter(view: ExhibitorDetailContract.View) :
        BasePresenter<ExhibitorDetailContract.View>(view),
        ExhibitorDetailContract.Presenter {

    /**
     * Set only by fetchExhibitorDetail; it stays null until then, or when no matching record
     * exists, and changeFavorite does nothing while it is null.
     */
    var exhibitorDetail: RMExhibitor? = null

    /**
     * These four request handles are kept only so that cancelApiCall can cancel whichever of them
     * are still in flight.
     */
    private var callUserDetail: Call<BaseResponse<AllPeople>>? = null
    private var callMembersListing: Call<BaseResponse<BrandsAndParticipants?>?>? = null
    private var fetchVimeoThumbnail: FetchVimeoThumbnail? = null
    private var validateJoinMeeting: Call<BaseResponse<ValidateJoinMeeting?>?>? = null
    /**
     * The view must also implement IDataManager, or these casts throw ClassCastException when the
     * presenter is built.
     */
    private val exhibitorDao = ExhibitorDao(view as IDataManager)
    private val leadDao = LeadDao(view as IDataManager)


    override fun fetchUserInfo() {
        if (!isViewAttached()) return
        // The lookup reports back through a Handler on the main looper, so FetchUserInfoCallback
        // runs on the UI thread with this presenter and the view.
        LoginDao(view!! as IDataManager).getActiveUserDetail(
                Handler(
                        Looper.getMainLooper(),
                        FetchUserInfoCallback(
                                this,
                                view
                        )
                )
        )
    }

    override fun fetchExhibitorDetail(editionId: Int, exhibitorId: Int) {
        if (!isViewAttached()) return
        // Field names and values are matched by position, so exhibitorId is compared with
        // exhibitorId and editionId with editionId.
        exhibitorDetail = RealmSingleton.selectRecordAsJavaModel(
                RMExhibitor::class.java,
                arrayOf("exhibitorId", "editionId"),
                arrayOf(exhibitorId, editionId)
        )
        if (exhibitorDetail != null) {
            view?.onBindExhibitorDetail(exhibitorDetail!!)
            fetchExhibitorProductList(exhibitorDetail!!.exhibitorProductsApprovedandActive)
        } else {
            // If no stored exhibitor matches, the screen shows an error toast and closes instead
            // of rendering empty.
            view?.showToastMessage(view?.getStringRes(R.string.error))
            view?.closeActivity()
        }
    }

    override fun fetchExhibitorProductList(exProductList: RealmList<RMExhibitorProduct>?) {
        // A null list leaves the view untouched, so the product progress bar is not hidden; an
        // empty list shows the no-products message instead.
        exProductList?.let {
            if (it.isNotEmpty()) {
                view?.populateExProductList(it)
            } else{
                view?.setProductErrorMsg(view?.getStringRes(R.string.no_products))
            }
            view?.productProgressBarVisibility(false)
        }
    }

    override fun changeFavorite(
            previousReference: RMFavoriteExhibitor?,
            editionId: Int,
            exhibitorId: Int,
            favorite: Boolean,
            registrationNumber: Int
    ) {
        if (!isViewAttached()) return
        // The write runs on the exhibitor's own Realm, which lets the managed exhibitor's favorite
        // link be changed inside the same transaction.
        exhibitorDetail?.let { exhibitor ->
            exhibitor.realm.executeTransaction {
                val favExhibitor = RMFavoriteExhibitor()
                favExhibitor.exhibitorId = exhibitor.exhibitorId
                favExhibitor.editionId = editionId
                favExhibitor.userId = exhibitorDao.dataManager.appPreferenceManager.registrationNumber
                EasyPreference
                    .with(MyApp.getMyAppContext())
                    .getString("event_time_zone", "Asia/Dubai")
                favExhibitor.updatedAt = forceDateToDubai(Date())
                // Both branches write an unsynced row for this exhibitor and user: adding stores
                // status 1 and links the managed copy to the exhibitor, while removing stores
                // status 3 and clears the link.
                if (favorite) {
                    favExhibitor.status = 1
                    favExhibitor.synced = false
                    exhibitor.favoriteExhibitor = it.copyToRealmOrUpdate(favExhibitor)
                } else {
                    favExhibitor.status = 3
                    favExhibitor.synced = false
                    it.insertOrUpdate(favExhibitor)
                    exhibitor.favoriteExhibitor = null
                }
                // This runs inside the transaction block, so the view is told before the
                // transaction commits.
                view?.favoriteUpdated(
                    favorite,
                    exhibitorDao.dataManager.getStringRes(
                        if (favorite) R.string.added else R.string.removed
                    )
                )
            }
        }

    }

    override fun addToMyBag(
            previousBagReference: RMMyBag?,
            editionId: Int,
            add: Boolean,
            rmExhibitorBrochure: RMExhibitorBrochure?
    ) {
        if (!isViewAttached())
            return
        Log.d("PreviousBagReference", "$previousBagReference-")
        // A null brochure skips the whole update, and the view gets no callback.
        rmExhibitorBrochure?.let {
            it.realm.executeTransaction { realm ->
                val myBag = RMMyBag()
                // The bag row reuses the brochure id, so adding and removing the same brochure
                // update one record through copyToRealmOrUpdate and insertOrUpdate.
                myBag.id = it.id
                myBag.editionId = editionId
                myBag.userId = exhibitorDao.dataManager.appPreferenceManager.registrationNumber
                myBag.updatedAt = forceDateToDubai(Date())

                if (add) {
                    myBag.status = 1
                    myBag.synced = false
                    // copyToRealmOrUpdate returns the managed copy, which is what the brochure
                    // must link to; on removal insertOrUpdate only stores the status-3 row and the
                    // link is dropped.
                    it.myBag = realm.copyToRealmOrUpdate(myBag)
                } else {
                    myBag.status = 3
                    myBag.synced = false
                    realm.insertOrUpdate(myBag)
                    it.myBag = null
                }
                view?.localMyBagUpdated(
                    add, exhibitorDao.dataManager.getStringRes(
                        if (add) R.string.added else R.string.removed
                    )
                )
            }
        }
    }

    override fun callVimeoThumbnailApi(videoId: String) {
        if (!isViewAttached())
            return
        view?.run {
            // The instance is stored so cancelApiCall can stop it; success and failure both hide
            // the progress dialog, but only success hands the thumbnail to the view.
            fetchVimeoThumbnail = FetchVimeoThumbnail(
                videoId,
                object : FetchVimeoThumbnail.OnVimeoThumbnailResponse {
                    override fun onSuccess(response: VimeoThumbnail) {
                        view?.hideProgressDialog()
                        view?.loadVimeoThumbnail(response)
                    }

                    override fun onFailure(throwable: Throwable) {
                        view?.hideProgressDialog()
                    }

                }
            )
        }
    }

    override fun cancelApiCall() {
        // Each cancel is null-safe, so calling this before any request was made does nothing.
        fetchVimeoThumbnail?.cancelApiCall()
        callUserDetail?.cancel()
        callMembersListing?.cancel()
        validateJoinMeeting?.cancel()
    }

    override fun saveLead(
            exhibitorId: Int,
            leadDetail: RMLead
    ) {
        // Without a network connection the lead is not saved and only a toast is shown.
        if (view?.isNetworkConnected() == true) {
            // The progress text depends on whether the lead is new or an update.
            if (leadDetail.isCreate()) {
                view?.showProgressDialog(view?.getStringRes(R.string.please_wait))
            } else
                view?.showProgressDialog(view?.getStringRes(R.string.updating))

            leadDao.saveRegistration(exhibitorId, leadDetail, Handler(
                    Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    // A result that arrives after the view detaches is dropped.
                    if (!isViewAttached())
                        return
                    val bundle = msg.data
                    // The DAO reports through the SUCCESS and MESSAGE keys; on success a fixed
                    // string is shown instead of MESSAGE.
                    val isSuccess = bundle.getBoolean("SUCCESS")
                    val message = bundle.getString("MESSAGE")
                    if (isSuccess){
                        view?.showCustomMessage(view?.getStringRes(R.string.business_card_shared), true)
                    }else{
                        view?.showCustomMessage(message, true)
                    }
                    view?.hideProgressDialog()
                }
            }))
        } else
            view!!.showToastMessage(view!!.getStringRes(R.string.no_internet))
    }

    override fun fetchUserDetail(
            token: String,
            editionId: Int,
            registrationId: Int,
            recommendation: Int
    ) {
        if (!isViewAttached()) return
        view?.run {
            showProgressDialog(getStringRes(R.string.please_wait))
            callUserDetail = NetworkController.getInstance().b2BApi.fetchUserDetail(
                    token,
                    editionId,
                    registrationId
            )
            NetworkController.getInstance()
                    .NetworkCall(
                            callUserDetail,
                            object : IApiResponse<BaseResponse<AllPeople>> {
                                override fun onSuccess(response: BaseResponse<AllPeople>) {

                                    response.let {
                                        // A registrationId of zero means no usable user came back,
                                        // so the server message is shown; otherwise the record is
                                        // inserted asynchronously and FetchUserDetailCallBack
                                        // continues with registrationId and recommendation.
                                        if (it.data.registrationId.isZero()) {
                                            view?.hideProgressDialog()
                                            view?.showCustomMessage(it.msg, false)
                                        } else {
                                            // The progress dialog stays up on this branch, so it
                                            // is left for FetchUserDetailCallBack to handle.
                                            RealmSingleton.insertObjectASyncT(
                                                it.data,
                                                FetchUserDetailCallBack(
                                                    this@ExhibitorDetailPresenter,
                                                    registrationId,
                                                    recommendation
                                                )
                                            )
                                        }
                                    }
                                }

                                override fun onError(throwable: Throwable) {
                                    view?.hideProgressDialog()
                                    view?.showCustomMessage(throwable.localizedMessage, false)
                                }

                            }
                    )
        }
    }

    override fun callApi(token: String, editionId: Int, exhibitorId: Int) {
        if (!isViewAttached()) return
        view?.run {
            showProgressDialog(getStringRes(R.string.please_wait))
            callMembersListing = NetworkController.getInstance().b2BApi.getExhibitorBrandsParticipants(
                    token,
                    editionId,
                    exhibitorId
            )
            // ExhibitorBrandsResponseCallback receives both the view and this presenter, so
            // handling of the brands response lives there.
            NetworkController.getInstance()
                    .NetworkCall(
                            callMembersListing,
                            ExhibitorBrandsResponseCallback(this, this@ExhibitorDetailPresenter)
                    )
        }
    }

    override fun validateJoinMeeting(token: String, editionId: Int, meetingId: Int) {
        if (!isViewAttached()) return
        view?.run {
            showProgressDialog(getStringRes(R.string.please_wait))
            // The request sends only the token and meetingId; on success response.data goes
            // straight to the meeting screen.
            validateJoinMeeting = NetworkController.getInstance().b2BApi.validateJoinMeeting(
                    token,
                    meetingId
            )
            NetworkController.getInstance()
                    .NetworkCall(
                            validateJoinMeeting,
                            object : IApiResponse<BaseResponse<ValidateJoinMeeting>> {
                                override fun onSuccess(response: BaseResponse<ValidateJoinMeeting>) {
                                    view?.hideProgressDialog()
                                    view?.navigateToMeetingScreen(response.data)
                                }

                                override fun onError(throwable: Throwable) {
                                    view?.hideProgressDialog()
                                    view?.showCustomMessage(throwable.localizedMessage, false)
                                }

                            }
                    )
        }
    }
}
