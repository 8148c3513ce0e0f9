/*
 * Reads the edition's exhibitors from the default Realm and keeps those with a favourite whose
 * user id is the view's registration number and whose status, like the exhibitor's, is not 3. It
 * sorts them by catalog name and copies them out.
 */
package com.dalnobex.event.ui.favorite.exhibitor

import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import io.realm.Realm
import io.realm.RealmList

/** The edition's exhibitors that the user marked favourite (a favourite not removed), by name, from the local store. */
class FavExPresenter(view: FavExContract.View) : BasePresenter<FavExContract.View>(view), FavExContract.Presenter {

    override fun fetchFavExList(editionId: Int, refresh: Boolean) {
        // With no view attached, nothing runs and loading is never shown.
        val view = view ?: return
        view.refreshLayoutVisibility(true)
        val favourites = RealmList<RMExhibitor>()
        // use closes the Realm after the block, and the copies outlive it.
        Realm.getDefaultInstance().use { realm ->
            realm.copyFromRealm(realm.where(RMExhibitor::class.java).equalTo("editionId", editionId).notEqualTo("status", 3).findAll()
                .filter { it.favoriteExhibitor?.let { favourite -> favourite.status != 3 && favourite.userId == view.getAppPreferenceManager()?.registrationNumber } == true }
                .sortedBy { it.catalogName }).forEach { favourites.add(it) }
        }
        view.emptyLayoutVisibility(favourites.isEmpty())
        if (favourites.isNotEmpty()) view.populateFavExList(favourites)
        view.refreshLayoutVisibility(false)
    }
}
