/*
 * Drives the edit-profile screen: each public method asks LoginDao, MasterDataManager or
 * NetworkController for data and sends the result back into EditProfileContract.View. Most
 * requests follow one shape. A progress dialog is shown, and a Handler bound to the main looper,
 * with a MyHandlerImpl subclass, is passed in to receive the result. Results for a detached view
 * are dropped; otherwise the data is bound or the error message toasted, and the dialog is hidden
 * last. The view is cast to both IDataManager and ICredentialCallback, so it must implement both
 * interfaces or the casts throw ClassCastException. Saving runs through UpdateProfileCallback, and
 * match-making criteria come straight from the B2B API.
 */
package com.dalnobex.event.ui.profile.edit

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.R
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.ICredentialCallback
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.master.MasterDataManager
import com.dalnobex.event.master.model.BusinessActivityResponse
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import retrofit2.Call
import java.io.File

/**
 * The view from BasePresenter is nullable here, which is why every callback re-checks
 * isViewAttached() and reaches the view through safe calls.
 */
class EditProfilePresenter(view: EditProfileContract.View, cacheInterceptor: NetworkController.CacheInterceptor, cacheDir: File) : BasePresenter<EditProfileContract.View>(view), EditProfileContract.Presenter {

    /**
     * Built once per presenter with the cache interceptor and directory, so all master-data
     * lookups below share it; the cast to IDataManager runs at construction.
     */
    private val masterDataManager = MasterDataManager(view as IDataManager, cacheInterceptor, cacheDir)

    /**
     * A fresh LoginDao is made per request. A failed fetch shows the error and closes the
     * activity, and in both branches the dialog is hidden only after the outcome is handled.
     */
    override fun getProfileDetail() {
        val loginDao = LoginDao(view as IDataManager)

        view?.showProgressDialog(R.string.fetch_details)
        // A Handler on the main looper dispatches receiveMessage on the UI thread, so all view
        // calls inside it run there.
        loginDao.getProfileDetail(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback) {
            override fun receiveMessage(msg: Message) {
                // The base MyHandlerImpl handles msg first; isSuccess() and message used below are
                // its inherited members.
                super.receiveMessage(msg)
                // When the view has detached, nothing below runs, including hideProgressDialog.
                if (!isViewAttached()) return

                // Success alone is not enough: a null msg.obj also takes the error branch, which
                // closes the activity.
                if( isSuccess() && msg.obj != null) {
                    view?.onBindProfileDetail(msg.obj as ProfileDetail)
                } else {
                    view?.showToastMessage(message)
                    view?.closeActivity()
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Shows no progress dialog of its own, yet hides whatever dialog the view is showing as soon
     * as the result arrives, before binding or toasting.
     */
    override fun getInterestedList() {
        val loginDao = LoginDao(view as IDataManager)

        loginDao.getEditUIProdCategories(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                view?.hideProgressDialog()

                if( isSuccess() && msg.obj != null) {
                    view?.onBindContactProdCatInterestList(msg.obj as MutableList<ProdCategoryResponse.ProductCategoryDetail>)
                } else {
                    view?.showToastMessage(message)
                }
            }
        }))
    }

    /**
     * viewId and title are not used here except to be handed back to showListDialog with the
     * fetched list.
     */
    override fun populateSalutationList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getSalutationList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                // Failure or a null payload shows message; only a successful, non-null result
                // opens the list.
                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view!!.hideProgressDialog()
            }
        }))
    }

    /**
     * Same flow as populateSalutationList, with the age-group list as the source.
     */
    override fun populateAgeGroupList(viewId: Int, title: String) {
        view!!.showProgressDialog(R.string.loading)
        masterDataManager.getAgeGroupList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Industry list feeding the same list dialog; the industry id picked from it is what
     * populateJobFunctionList and populateJobTitleList take.
     */
    override fun populateIndustryList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getIndustryList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * industryId narrows the job functions returned by getJobFunctionList; passing the id of the
     * currently chosen industry keeps the list in step with it.
     */
    override fun populateJobFunctionList(industryId: Int, viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getJobFunctionList(industryId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Same industryId filter as populateJobFunctionList, but through getIndustryJobTitleList.
     */
    override fun populateJobTitleList(industryId: Int, viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getIndustryJobTitleList(industryId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Reads getEntityList, a different source from fetchEntityTypes' getEntityTypes, though both
     * end in showListDialog.
     */
    override fun populateEntityList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getEntityList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Seniority list, same show-fetch-bind-hide flow as the other pickers.
     */
    override fun populateSeniorityList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getSeniorityList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Nationality and country pickers both read getCountryList and differ only in the viewId and
     * title they pass on.
     */
    override fun populateNationalityList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getCountryList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    override fun populateCountryList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getCountryList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Needs the id of a chosen country, just as populateCityList needs a chosen state's id, giving
     * a country, then state, then city chain.
     */
    override fun populateStateList(countryId: Int, viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getStateList(countryId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    override fun populateCityList(stateId: Int, viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getCityList(stateId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Same source and handling as populateIndustryList; only the caller's viewId and title tell
     * the two apart.
     */
    override fun fetchCompanyIndustryList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getIndustryList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if (!isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Passes the given activities through to getBusinessActivities and hands the result to
     * showBusinessActivities as BusinessActivity items rather than opening a list dialog.
     */
    override fun fetchBusinessActivities(industryId: Int, activities: List<BusinessActivityResponse.BusinessActivity>?) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getBusinessActivities(industryId, activities, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if( !isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showBusinessActivities(msg.obj as List<BusinessActivityResponse.BusinessActivity>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Overload that fetches the same way but casts the result to MasterData and opens
     * showBusinessListDialog with viewId and title.
     */
    override fun fetchBusinessActivities(industryId: Int, viewId: Int, title: String, businessActivities: List<BusinessActivityResponse.BusinessActivity>?) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getBusinessActivities(industryId, businessActivities, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if (!isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showBusinessListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    override fun fetchEntityTypes(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataManager.getEntityTypes(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if (!isSuccess() || msg.obj == null) {
                    view?.showToastMessage(message)
                } else {
                    view?.showListDialog(viewId, title, msg.obj as List<MasterData>)
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Checks connectivity before any dialog. With a null view, isNetworkConnected() yields null,
     * and null != true is true, so the method returns after a toast call that does nothing.
     */
    override fun updateProfile(newProfileDetail: ProfileDetail, oldProfileDetail: ProfileDetail, matchMakingCriteria: List<AnswerB2B>?) {
        if (view?.isNetworkConnected() != true) {
            view?.showToastMessage(R.string.no_internet)
            return
        }

        val loginDao = LoginDao(view as IDataManager)

        view?.showProgressDialog(R.string.saving)
        // Outcome handling lives in UpdateProfileCallback, which receives this presenter, the new
        // profile and the non-null view; this override only forwards to it. matchMakingCriteria
        // may be null and is passed as is.
        loginDao.updateProfile(newProfileDetail, matchMakingCriteria, Handler(Looper.getMainLooper(), object : UpdateProfileCallback(this, newProfileDetail, view!!) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
            }
        }))
    }

    /**
     * Holds the most recent match-making request; each callApi overwrites it, and reading it
     * before the first callApi throws UninitializedPropertyAccessException.
     */
    private lateinit var matchMakingApiCall: Call<BaseResponse<List<MatchMaking>>>

    /**
     * Returns at once, with no dialog, when the view is detached; otherwise it shows a wait
     * dialog, builds the request for editionId and runs it through NetworkController.NetworkCall.
     */
    override fun callApi(editionId: Int) {
        if (!isViewAttached())
            return

        view?.let {
            // Uses the string already resolved by getStringRes rather than a resource id as the
            // other methods do.
            it.showProgressDialog(it.getStringRes(R.string.please_wait))

            matchMakingApiCall = NetworkController.getInstance().b2BApi.callMatchMakingCriteria(editionId, "")

            NetworkController.getInstance().NetworkCall(matchMakingApiCall, object : IApiResponse<BaseResponse<List<MatchMaking>>> {
                override fun onSuccess(response: BaseResponse<List<MatchMaking>>) {
                    // The dialog is hidden before sorting and binding; unlike the Handler paths
                    // there is no isViewAttached() check here, only safe calls on view.
                    view?.hideProgressDialog()
                    val list = response.data.toMutableList()
                    // A copy of response.data, ordered by title, goes to populateData.
                    list.sortWith(MatchMakingTitleComparator<MatchMaking>())
                    view?.populateData(list)
                }

                // Any failure reported by NetworkCall ends here: the dialog is hidden, then the
                // throwable's localizedMessage is shown as the toast.
                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()
                    view?.showToastMessage(throwable.localizedMessage)
                }
            })
        }
    }
}
