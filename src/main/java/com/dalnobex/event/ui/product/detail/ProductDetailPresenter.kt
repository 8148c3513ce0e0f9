/*
 * Drives one exhibitor product's detail screen: it loads the product through ProductDao, deletes
 * it or saves a lead over the network, and toggles its favorite flag inside a local Realm
 * transaction. Loading and favorites first check that the view is attached, and the delete and
 * lead calls first check that the network is connected. Results come back to the view: the load
 * through an IPassData callback, and the delete and lead calls through Handler callbacks on the
 * main looper. The favorite toggle works on productDao.productDetail, so it does nothing while
 * that is null.
 */
package com.dalnobex.event.ui.product.detail

import android.os.Handler
import android.os.Looper
import com.dalnobex.event.R
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.local.LeadDao
import com.dalnobex.event.dao.local.ProductDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.utils.EasyPreference
import com.dalnobex.event.utils.forceDateToDubai
import java.util.Date

class ProductDetailPresenter(view: ProductDetailContract.View) :
    BasePresenter<ProductDetailContract.View>(view), ProductDetailContract.Presenter {
    /**
     * Both DAOs take the view cast to IDataManager, so building the presenter throws
     * ClassCastException unless the view also implements that interface.
     */
    private val productDao: ProductDao = ProductDao(view as IDataManager)
    private val leadDao: LeadDao = LeadDao(view as IDataManager)
    override fun populateProductDetail(appEditionId: Int, exProductId: Int) {
        productDao.getProductDetail(
            appEditionId,
            exProductId,
            object : IPassData<RMExhibitorProduct?> {
                // Results that arrive after the view detaches are dropped. A failed load shows the
                // message and closes the screen, and a successful load with null data does
                // nothing.
                override fun handleData(response: PassDataObject<RMExhibitorProduct?>) {
                    if (!isViewAttached) {
                        return
                    }
                    if (response.isSuccess) {
                        val exhibitor = response.data
                        if (exhibitor != null) view?.onBindProductDetail(exhibitor)
                    } else {
                        view?.showToastMessage(response.message)
                        view?.closeActivity()
                    }
                }
            })
    }

    override fun deleteProduct(productDetail: RMExhibitorProduct) {
        // Offline, only a toast appears. No progress dialog is opened and no request is made.
        if (view != null && view!!.isNetworkConnected()) {
            view?.showProgressDialog(R.string.deleting)
            val exhibitorProductId = productDetail.exhibitorProductId
            // The handler runs on the main looper, so DeleteProductCallback can update the view
            // directly.
            val handler = Handler(Looper.getMainLooper(), DeleteProductCallback(this, view))
            productDao.deleteProduct(exhibitorProductId, handler)
        } else {
            view?.showToastMessage(view?.getStringRes(R.string.no_internet))
        }
    }

    override fun changeFavorite(
        previousReference: RMFavoriteProduct?,
        editionId: Int,
        productId: Int,
        prodCategoryId: Int,
        favorite: Boolean
    ) {
        if (!isViewAttached) {
            return
        }
        // If no product is loaded, the transaction is skipped and favoriteUpdated is never called.
        val product = productDao.productDetail
        product?.realm?.executeTransaction { realm ->
            val favoriteProduct = RMFavoriteProduct()
            favoriteProduct.exhibitorProductId = product.exhibitorProductId
            favoriteProduct.editionId = editionId
            val appContext = MyApp.getMyAppContext()
            EasyPreference.with(appContext).getString("event_time_zone", "Asia/Dubai")
            favoriteProduct.updatedAt = forceDateToDubai(Date())
            favoriteProduct.userId = productDao.dataManager.appPreferenceManager.registrationNumber
            // A new favorite gets status 1 and is unsynced. A synced reference that is not status
            // 3 gets status 2 and stays synced. Any other reference is replaced by an object with
            // default status and sync values.
            if (favorite) { // favorite reference is not exist create a new reference to add
                if (previousReference == null) {
                    favoriteProduct.status = 1
                    favoriteProduct.isSynced = false
                } else { // favorite reference is exist update the status
                    if (previousReference.status != 3) {
                        if (previousReference.isSynced) {
                            favoriteProduct.status = 2
                            favoriteProduct.isSynced = true
                        }
                    }
                }
                val realmFavoriteProduct = realm.copyToRealmOrUpdate(favoriteProduct)
                product.favoriteProduct = realmFavoriteProduct
            } else {
                // An unsynced favorite is deleted outright. A synced one is kept with status 3 and
                // marked unsynced instead of being deleted. The !! throws if the product has no
                // favorite attached.
                if (!product.favoriteProduct!!.isSynced) {
                    val deleteCreatedProduct = realm.where(RMFavoriteProduct::class.java)
                        .equalTo("exhibitorProductId", favoriteProduct.exhibitorProductId)
                        .findFirst()
                    deleteCreatedProduct?.deleteFromRealm()
                } else {
                    favoriteProduct.status = 3
                    favoriteProduct.isSynced = false
                    realm.insertOrUpdate(favoriteProduct)
                }
                product.favoriteProduct = null
            }
            // This runs inside the transaction block, so the view hears of the change before the
            // commit finishes.
            if (view != null) {
                val msg =
                    productDao.dataManager.getStringRes(if (favorite) R.string.added else R.string.removed)
                view!!.favoriteUpdated(favorite, msg)
            }
        }
    }

    override fun saveLead(exhibitorId: Int, leadDetail: RMLead) {
        if (view != null && view!!.isNetworkConnected()) {
            // The dialog text depends on isCreate: "registering" for a new lead, "updating" for an
            // existing one.
            if (leadDetail.isCreate) view?.showProgressDialog(view?.getStringRes(R.string.registering)) else view?.showProgressDialog(
                view?.getStringRes(R.string.updating)
            )
            // SaveLeadCallback gets the result on the main thread, the same way the delete flow
            // does.
            val handler = Handler(Looper.getMainLooper(), SaveLeadCallback(this, view))
            leadDao.saveRegistration(exhibitorId, leadDetail, handler)
        } else {
            view?.showToastMessage(view?.getStringRes(R.string.no_internet))
        }
    }
}
