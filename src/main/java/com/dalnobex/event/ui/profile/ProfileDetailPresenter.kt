/*
 * Drives the profile detail screen for a view that must also implement IDataManager. The profile
 * fetches and the interest fetch go through LoginDao, which replies to Handlers on the main
 * looper. Each such handler first checks that the view is still attached. A successful profile
 * fetch chains straight into getInterestedList. Match-making criteria and meeting validation are
 * Retrofit calls run through NetworkController, and their Call objects are kept in fields.
 */
package com.dalnobex.event.ui.profile

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.R
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.product.ProdCategoryResponse.ProductCategoryDetail
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.profile.edit.MatchMakingTitleComparator
import retrofit2.Call
import java.util.Collections

class ProfileDetailPresenter constructor(view: ProfileDetailContract.View) :
    BasePresenter<ProfileDetailContract.View>(view), ProfileDetailContract.Presenter {

    /**
     * The cast throws ClassCastException at construction if the view does not implement
     * IDataManager.
     */
    private val loginDao: LoginDao = LoginDao(view as IDataManager)

    /**
     * Each callApi replaces this with the newest request.
     */
    private var matchMakingApiCall: Call<BaseResponse<List<MatchMaking>>>? = null
    /**
     * Each validateJoinMeeting request replaces the Call kept here.
     */
    private var validateJoinMeeting: Call<BaseResponse<ValidateJoinMeeting?>?>? = null

    override fun fetchProfileRowDetail() {
        view?.showProgressDialog(R.string.fetch_details)
        view?.onSwipeRefreshing(true)
        // The main looper makes receiveMessage run on the UI thread, where view methods may be
        // called.
        val profileHandler = Handler(
            Looper.getMainLooper(),
            object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    // The superclass handling runs before isSuccess and message are read below.
                    super.receiveMessage(msg)
                    // With the view detached nothing further runs, including the dialog and
                    // refresh reset.
                    if (!isViewAttached) return
                    val bundle = msg.data
                    if (isSuccess && msg.obj != null) {
                        // The interest categories are requested before the profile rows are bound;
                        // their handler also hides the progress dialog.
                        getInterestedList()

                        val mProfileRowList: List<ProfileRowDetail>? =
                            bundle.getParcelableArrayList<ProfileRowDetail>("data")

                        // A success with a missing or empty "data" list is treated as unusable:
                        // the view shows the message and closes.
                        if (mProfileRowList != null && mProfileRowList.size > 0) {
                            view?.onBindProfileRowDetail(
                                msg.obj as ProfileDetail, mProfileRowList
                            )
                        } else {
                            view?.showToastMessage(message)
                            view?.closeActivity()
                        }
                    } else {
                        view?.showToastMessage(message)
                    }
                    // Reached on every path except a detached view, so the dialog and the refresh
                    // indicator are cleared.
                    view?.hideProgressDialog()
                    view?.onSwipeRefreshing(false)
                }
            })
        loginDao.getProfileRowDetailList(profileHandler)
    }

    /**
     * Runs the same flow as the overload above, except that the rows are loaded through
     * getProfileRowDetailListNew with the given activity.
     */
    override fun fetchProfileRowDetail(baseActivity: BaseActivity) {
        view?.showProgressDialog(R.string.fetch_details)
        view?.onSwipeRefreshing(true)
        val profileHandler = Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    if (!isViewAttached) return
                    val bundle = msg.data
                    if (isSuccess && msg.obj != null) {
                        getInterestedList()

                        val mProfileRowList: List<ProfileRowDetail>? =
                            bundle.getParcelableArrayList<ProfileRowDetail>("data")

                        if (mProfileRowList != null && mProfileRowList.size > 0) {
                            view?.onBindProfileRowDetail(
                                msg.obj as ProfileDetail, mProfileRowList
                            )
                        } else {
                            view?.showToastMessage(message)
                            view?.closeActivity()
                        }
                    } else {
                        view?.showToastMessage(message)
                    }
                    view?.hideProgressDialog()
                    view?.onSwipeRefreshing(false)
                }
            })
        loginDao.getProfileRowDetailListNew(baseActivity, profileHandler)
    }

    override fun getInterestedList() {
        val interestedHandler = Handler(Looper.getMainLooper(),
        object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached) return
                view?.hideProgressDialog()
                // The list defaults to empty, so onBindContactProdCategoryList is called even
                // after a failure, which also shows the message.
                var mList: List<ProductCategoryDetail> = Collections.emptyList()
                if (isSuccess && msg.obj != null) {
                    // The cast is unchecked; a msg.obj that is not a list fails here, not at the
                    // call site.
                    mList = msg.obj as MutableList<ProductCategoryDetail>
                } else {
                    view?.showToastMessage(message)
                }
                view?.onBindContactProdCategoryList(mList)
            }
        })
        loginDao.getUIProdCategories(interestedHandler)
    }

    override fun callApi(editionId : Int) {
        // Nothing is requested while no view is attached.
        if (isViewAttached) {
            view?.apply {
                showProgressDialog(getStringRes(R.string.please_wait))
                // The edition id and an empty second argument are sent to the match-making
                // endpoint.
                matchMakingApiCall = NetworkController.getInstance().b2BApi.callMatchMakingCriteria(editionId, "")
                NetworkController.getInstance().NetworkCall(matchMakingApiCall, object :
                    IApiResponse<BaseResponse<List<MatchMaking>>> {
                    override fun onSuccess(response: BaseResponse<List<MatchMaking>>) {
                        view?.hideProgressDialog()
                        val mList = response.data.toMutableList()
                        // Sorts a copy of response.data, and that copy is passed to populateData.
                        mList.sortWith(MatchMakingTitleComparator<MatchMaking>())
                        view?.populateData(mList)
                    }

                    override fun onError(throwable: Throwable) {
                        view?.hideProgressDialog()
                        // The error shows as a toast with the throwable's localized text.
                        view?.showToastMessage(throwable.localizedMessage)
                    }
                })
            }
        }
    }

    override fun validateJoinMeeting(token: String, editionId: Int, meetingId: Int) {
        if (isViewAttached) {
            view?.apply {
                showProgressDialog(getStringRes(R.string.please_wait))
                // Only the token and meetingId are sent with this request.
                validateJoinMeeting = NetworkController.getInstance().b2BApi.validateJoinMeeting(token, meetingId)
                NetworkController.getInstance().NetworkCall(validateJoinMeeting, object :
                    IApiResponse<BaseResponse<ValidateJoinMeeting>> {
                    override fun onSuccess(response: BaseResponse<ValidateJoinMeeting>) {
                        view?.hideProgressDialog()
                        // The response payload is passed unchanged to the view for navigation.
                        view?.navigateToMeetingScreen(response.data)
                    }

                    override fun onError(throwable: Throwable) {
                        view?.hideProgressDialog()
                        // Errors go through showCustomMessage with false, not showToastMessage as
                        // in callApi.
                        view?.showCustomMessage(throwable.localizedMessage, false)
                    }
                })
            }
        }
    }
}
