/*
 * Reads the edition's products from the default Realm and keeps those with a favourite whose user
 * id is the view's registration number and whose status, like the product's, is not 3. It sorts
 * them by name and copies each into the result before the Realm closes.
 */
package com.dalnobex.event.ui.favorite.product

import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import io.realm.Realm
import io.realm.RealmList

/** The edition's products that the user marked favourite (a favourite not removed), by name, from the local store. */
class FavProdPresenter(view: FavProdContract.View) : BasePresenter<FavProdContract.View>(view), FavProdContract.Presenter {

    override fun fetchFavProductList(editionId: Int, refresh: Boolean) {
        val view = view ?: return
        view.refreshLayoutVisibility(true)
        val favourites = RealmList<RMExhibitorProduct>()
        // Items are copied inside use, before it closes the Realm.
        Realm.getDefaultInstance().use { realm ->
            realm.where(RMExhibitorProduct::class.java).equalTo("editionId", editionId).notEqualTo("status", 3).findAll()
                .filter { it.favoriteProduct?.let { favourite -> favourite.status != 3 && favourite.userId == view.getAppPreferenceManager()?.registrationNumber } == true }
                .sortedBy { it.name }.forEach { favourites.add(realm.copyFromRealm(it)) }
        }
        view.emptyLayoutVisibility(favourites.isEmpty())
        if (favourites.isNotEmpty()) view.populateFavProdList(favourites)
        view.refreshLayoutVisibility(false)
    }
}
