/*
 * Connects the user's product list screen to its data sources. Each fetch turns the view's refresh
 * indicator on, asks a DAO for data and reports back through a main-looper Handler or a callback.
 * Every reply first checks isViewAttached and drops the result if the view is gone. Exhibitor
 * lookups hand an RMRegistration to onBindMyExhibitorDetail, and the product list returns as
 * sections plus a flat list for the chosen sort. Publish changes run behind a progress dialog, and
 * failures show the DAO's message, with the empty-product state added for the lookups.
 */
package com.dalnobex.event.ui.product.userlist

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.dalnobex.event.R
import com.dalnobex.event.dao.local.ExhibitorDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.local.ProductDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IPassSectionsRealmListWithBackLinked
import com.dalnobex.event.helper.mvp.PassSectionsRealmListWithBackLink
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.product.list.adapter.ProductSection

class MyProductListPresenter(view: MyProductListContract.View) :
    BasePresenter<MyProductListContract.View>(view),
    MyProductListContract.Presenter {

    /**
     * Created once from the view and reused by the list and publish-status calls, while the login
     * and exhibitor lookups create a fresh DAO on each call.
     */
    private val productDao: ProductDao = ProductDao(view)

    /**
     * Requires a non-null view, since view!! throws otherwise. On success the refresh indicator is
     * left on; only the failure branch turns it off.
     */
    override fun fetchUserExhibitorInfo(appEditionId: Int) {
        view?.swipeRefreshing(true)
        LoginDao(view!!).getUserExhibitorInfo(appEditionId,
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        // A reply arriving after the view detached is dropped, so nothing is drawn
                        // on a closed screen.
                        if (!isViewAttached()) {
                            return
                        }
                        if (isSuccess && msg.obj != null) {
                            val userInfo : RMRegistration = msg.obj as RMRegistration
                            view?.onBindMyExhibitorDetail(userInfo)
                        } else {
                            // Failure shows the empty state and stops refreshing, then toasts the
                            // handler's message.
                            view?.productEmptyVisibility(true)
                            view?.swipeRefreshing(false)
                            view?.showToastMessage(message)
                        }
                    }
                })
        )
    }

    /**
     * Follows the same flow as fetchUserExhibitorInfo but asks ExhibitorDao.getMyExhibitorDetail,
     * and both report through the same view methods.
     */
    override fun fetchMyExhibitorDetails(appEditionId: Int) {
        view?.swipeRefreshing(true)
        ExhibitorDao(view!!).getMyExhibitorDetail(appEditionId,
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached()) {
                            return
                        }
                        if (isSuccess && msg.obj != null) {
                            val userInfo: RMRegistration = msg.obj as RMRegistration
                            view?.onBindMyExhibitorDetail(userInfo)
                        } else {
                            view?.productEmptyVisibility(true)
                            view?.swipeRefreshing(false)
                            view?.showToastMessage(message)
                        }
                    }
                })
        )
    }

    /**
     * isRefresh goes to the DAO and also decides whether the offline warning below can appear.
     */
    override fun getMyProductList(userExhibitorId: Int, sortByType: Int, isRefresh: Boolean) {
        Log.d("Called", "MyProductList Called")
        view?.swipeRefreshing(true)
        productDao.getMyProductList(userExhibitorId, sortByType, isRefresh,
            object : IPassSectionsRealmListWithBackLinked<ProductSection, RMExhibitorProduct> {
                override fun handleData(response: PassSectionsRealmListWithBackLink<ProductSection, RMExhibitorProduct>) {
                    if (!isViewAttached()) {
                        return
                    }
                    if (response.isSuccess) {
                        // sortByType is handed back with the sections, so the view receives the
                        // order the data was fetched with.
                        view?.onBindProductList(sortByType, response.sections, response.list)
                    } else {
                        view?.showToastMessage(response.message)
                    }

                    // These lines run on both outcomes. For example, a failed call with an empty
                    // list shows the error toast and then the empty state, and refreshing always
                    // stops here.
                    view?.productEmptyVisibility(response.list.isEmpty())
                    view?.swipeRefreshing(false)
                    // Only a refresh warns: with isRefresh false no offline toast appears even
                    // when disconnected. A null view would also count as not connected, but the
                    // attach check above returns first.
                    if (view?.isNetworkConnected != true && isRefresh) {
                        view?.showToastMessage(R.string.no_internet)
                    }
                }
            })
    }

    override fun changePublishStatus(productId: Int, status: Int, position: Int) {
        // Checked before any request, so when offline the call returns at once with no dialog and
        // no DAO call.
        if (view?.isNetworkConnected != true) {
            view?.showToastMessage(R.string.no_internet)
            return
        }
        // A null view makes the check above true and returns, so view!! cannot throw here.
        view!!.showProgressDialog(R.string.updating)
        productDao.changePublishStatus(
            productId, status,
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached()) {
                            return
                        }
                        // The dialog is dismissed on both outcomes. A failure produces a message,
                        // a success shows in the list.
                        view?.dismissProgressDialog()
                        if (!isSuccess) {
                            view?.showToastMessage(message)
                        } else {
                            // The productId, status and position captured from the call are passed
                            // back unchanged, so the view updates the same position that was given
                            // to changePublishStatus.
                            view?.updatePublishStatusSuccess(productId, status, position, true)
                        }
                    }
                })
        )
    }
}
