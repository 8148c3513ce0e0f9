/*
 * Presenter for the brochure list screen. It loads an exhibitor's brochures through BrochureDao
 * and drives the list, the empty layout and the swipe-refresh indicator. It also adds a brochure
 * to, or removes it from, the user's bag by writing an RMMyBag record in Realm. The list arrives
 * later through an IPassRealmResults callback. A bag change runs inside a transaction on the
 * brochure's own Realm and then tells the view the result.
 */
package com.dalnobex.event.ui.brochure.list

import android.util.Log
import com.dalnobex.event.R
import com.dalnobex.event.dao.local.BrochureDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassRealmResults
import com.dalnobex.event.helper.mvp.PassRealmResults
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.utils.forceDateToDubai
import io.realm.Realm
import java.util.Date

class BrochureListPresenter(view: BrochureListContract.View, dataManager: IDataManager) :
    BasePresenter<BrochureListContract.View>(view), BrochureListContract.Presenter {
    /**
     * Kept as a field because addToMyBag reads the registration number and string resources from
     * it.
     */
    var dataManager:IDataManager
    private val brochureDao: BrochureDao

    init {
        this.dataManager = dataManager
        brochureDao = BrochureDao(this.dataManager)
    }

    /**
     * Only userExhibitorId reaches the DAO; appEditionId, refresh and userId are only logged.
     */
    override fun fetchBrochureList(appEditionId: Int, refresh: Boolean, userId: Int, userExhibitorId:Int) {
        Log.d("BrochurePresenter", "$appEditionId/$userId/$userExhibitorId")
        if (!isViewAttached) {
            return
        }
        // The refresh indicator is switched on here, and every branch of the callback below
        // switches it off.
        view?.swipeRefreshing(true)
        brochureDao.getBrochures(exhibitorId = userExhibitorId, handler = object :
            IPassRealmResults<RMExhibitorBrochure> {
            override fun handleData(response: PassRealmResults<RMExhibitorBrochure>) {
                val list = response.data
                // The list goes to the view even when it is empty. A list of size 0, or a null
                // list, shows the empty layout with emptyLayoutVisibility(true).
                if (list != null) {
                    view?.populateBrochures(list)
                    if(list.size >0){
                        view?.emptyLayoutVisibility(false)
                        view?.swipeRefreshing(false)
                    }else{
                        view?.swipeRefreshing(false)
                        view?.emptyLayoutVisibility(true)
                    }
                }else{
                    view?.swipeRefreshing(false)
                    view?.emptyLayoutVisibility(true)
                }
            }
        })
    }

    override fun addToMyBag(editionId: Int, add: Boolean, rmExhibitorBrochure: RMExhibitorBrochure?, position: Int) {
        if (!isViewAttached) {
            return
        }
        // A null brochure does nothing, and the view is not notified.
        if (rmExhibitorBrochure != null) {
            // Running in the brochure's own Realm lets the bag record and the brochure's myBag
            // link change in one transaction.
            rmExhibitorBrochure.getRealm().executeTransaction { realm: Realm ->
                val bag = RMMyBag()
                bag.id = rmExhibitorBrochure.id
                bag.userId = dataManager.appPreferenceManager.getRegistrationNumber()
                bag.editionId = editionId
                // Stamped with forceDateToDubai applied to the current time.
                bag.updatedAt = forceDateToDubai(Date())
                if (add) {
                    // Adding stores status 1 and links the managed copy back onto the brochure.
                    bag.status = 1
                    bag.isSynced = false
                    rmExhibitorBrochure.myBag = realm.copyToRealmOrUpdate(bag)
                } else {
                    // Removing still writes the record, with status 3, and clears the brochure's
                    // link to it.
                    bag.status = 3
                    bag.isSynced = false
                    realm.insertOrUpdate(bag)
                    rmExhibitorBrochure.myBag = null
                }
                // Called inside the transaction block, with the added or removed text and the row
                // position the caller passed in.
                view?.localMyBagUpdated(
                    add, dataManager.getStringRes(
                        if (add) R.string.added else R.string.removed
                    ), position
                )
            }
        }
    }
}
