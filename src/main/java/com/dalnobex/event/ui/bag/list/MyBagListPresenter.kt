/*
 * Loads the user's bag brochures through BrochureDao and passes them to the view, switching the
 * refresh spinner and the empty layout to match. It also adds a brochure to the bag or removes it,
 * by writing an RMMyBag record inside a Realm transaction on the brochure's own Realm and then
 * telling the view. removeChangeListener detaches the DAO's brochure listener, and does so only
 * once the DAO reports that both the brochures and the listener are set up.
 */
package com.dalnobex.event.ui.bag.list

import com.dalnobex.event.R
import com.dalnobex.event.dao.local.BrochureDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassRealmResults
import com.dalnobex.event.helper.mvp.PassRealmResults
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.utils.forceDateToDubai
import java.util.Date

class MyBagListPresenter(view: MyBagListContract.View, var dataManager: IDataManager) :
    BasePresenter<MyBagListContract.View>(view), MyBagListContract.Presenter {

    /**
     * Built from the same dataManager; its brochures and listener flags are what
     * removeChangeListener checks.
     */
    private val brochureDao = BrochureDao(dataManager)

    override fun fetchMyBagList(appEditionId: Int, refresh: Boolean, userId: Int) {
        // With no attached view the call returns before the spinner starts or any query runs.
        if (!isViewAttached())
            return
        view?.swipeRefreshing(true)
        // The first parameter of getMyBags keeps its default value
        brochureDao.getMyBags(editionId = appEditionId, userId = userId, handler = object : IPassRealmResults<RMExhibitorBrochure> {
            override fun handleData(response: PassRealmResults<RMExhibitorBrochure>) {
                // populateMyBags gets the result even when it is empty; an empty list and null
                // data both end with the spinner off and the empty layout shown.
                response.data?.let { result ->
                    view?.populateMyBags(result)
                    if (result.size > 0) {
                        view?.emptyLayoutVisibility(false)
                        view?.swipeRefreshing(false)
                    } else {
                        view?.swipeRefreshing(false)
                        view?.emptyLayoutVisibility(true)
                    }
                } ?: run {
                    view?.swipeRefreshing(false)
                    view?.emptyLayoutVisibility(true)
                }
            }
        })
    }

    override fun addToMyBag(editionId: Int, add: Boolean, rmExhibitorBrochure: RMExhibitorBrochure?, position: Int) {
        if (!isViewAttached())
            return
        // A null brochure does nothing and the view is not told; the transaction runs on the
        // brochure's own Realm, so the brochure must be a managed object.
        rmExhibitorBrochure?.let { brochure ->
            brochure.realm.executeTransaction { realm ->
                val localBag = RMMyBag()
                // The bag record takes the brochure id, and status 1 means added while 3 means
                // removed; both branches set isSynced to false.
                localBag.id = brochure.id
                localBag.editionId = editionId
                localBag.userId = dataManager.appPreferenceManager.registrationNumber
                localBag.updatedAt = forceDateToDubai(Date())
                if (add) {
                    localBag.status = 1
                    localBag.isSynced = false
                    // The managed copy is linked to the brochure, whereas a removal stores the
                    // status-3 row but clears brochure.myBag.
                    brochure.myBag = realm.copyToRealmOrUpdate(localBag)
                } else {
                    localBag.status = 3
                    localBag.isSynced = false
                    realm.insertOrUpdate(localBag)
                    brochure.myBag = null
                }
                // The view is called inside the transaction block, before it commits.
                view?.localMyBagUpdated(
                    add,
                    dataManager.getStringRes(
                        if (add)
                            R.string.added
                        else
                            R.string.removed
                    ), position
                )
            }
        }
    }

    override fun removeChangeListener() {
        // Unless both flags are true this call does nothing.
        if (brochureDao.brochureInitialized && brochureDao.changeListenerInitialized)
            brochureDao.brochures.removeChangeListener(brochureDao.brochuresChangeListener)
    }
}
