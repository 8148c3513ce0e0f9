/*
 * Presents the add or edit product screen. Each request may show a progress dialog, then calls
 * ProductDao or ExhibitorDao with a Handler or IPassData callback and sends the outcome to the
 * view. The fetch callbacks return early once the view is detached. In edit mode,
 * fetchMyExhibitorDetails chains into fetchProductDetail, so the exhibitor is bound before the
 * product. Saving picks add or update, and the update path first marks dropped images on
 * oldProduct. productDao is built once from the view, which must implement IDataManager.
 */
package com.dalnobex.event.ui.product.create

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.R
import com.dalnobex.event.dao.local.ExhibitorDao
import com.dalnobex.event.dao.local.ProductDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.ICredentialCallback
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct

class AddProductPresenter(view: AddProductContract.View) :
        BasePresenter<AddProductContract.View>(view), AddProductContract.Presenter {

    override fun fetchProductCategories(appEditionId: Int, isButtonPressed: Boolean) {
        // Only a user-triggered fetch shows the progress dialog and the "no categories" toast; a
        // background fetch binds silently.
        if (isButtonPressed) {
            view?.showProgressDialog(R.string.loading)
        }
        // Posting replies on the main looper keeps receiveMessage on the UI thread.
        productDao.getMasterProductCategories(appEditionId, Handler(Looper.getMainLooper(),
                object : MyHandlerImpl(view as ICredentialCallback?) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached)
                            return
                        var isDataAvailable = false
                        if (isSuccess && msg.obj != null) {
                            val productCategoryDetails = msg.obj as List<MasterData>
                            // An empty list that arrives successfully is still bound. With
                            // isButtonPressed it also shows the toast, as does a failed reply.
                            isDataAvailable = productCategoryDetails.isNotEmpty()
                            view?.onBindProductCategories(productCategoryDetails, isButtonPressed)
                        }
                        if (isButtonPressed) {
                            view?.hideProgressDialog()
                            if (!isDataAvailable) {
                                view?.showToastMessage(view?.getStringRes(R.string.no_product_categories))
                            }
                        }
                    }
                }))
    }

    override fun fetchMyExhibitorDetails(appEditionId: Int, productId: Int, updateProduct: Boolean) {
        // A new ExhibitorDao is made on every call; view!! throws if the view is already null.
        val exhibitorDao = ExhibitorDao(view!! as IDataManager)
        exhibitorDao.getMyExhibitorDetail(appEditionId, Handler(Looper.getMainLooper(),
                object : MyHandlerImpl(view as ICredentialCallback?) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached)
                            return
                        if (isSuccess && msg.obj != null) {
                            val registration = msg.obj as RMRegistration
                            // A registration without exhibitorId skips the lookup and binding, but
                            // edit mode still goes on to load the product.
                            val exhibitionId = registration.exhibitorId
                            val exhibitorDetail = if (exhibitionId != null) {
                                exhibitorDao.getExhibitorDetail(appEditionId, exhibitionId)
                            } else null
                            if (exhibitorDetail != null) {
                                view?.onBindMyExhibitorDetail(exhibitorDetail)
                            }
                            // Because the product is fetched only here, onBindMyExhibitorDetail
                            // comes before onBindProductDetail when both succeed.
                            if (updateProduct) {
                                fetchProductDetail(appEditionId, productId)
                            }
                        } else {
                            // A failed or empty reply shows the message and closes the screen, so
                            // the product is never fetched.
                            view?.showCustomMessage(message, false)
                            view?.closeActivity()
                        }
                    }
                }))
    }

    override fun fetchProductDetail(appEditionId: Int, productId: Int) {
        view?.showProgressDialog(R.string.loading)
        productDao.getProductDetail(appEditionId, productId, object : IPassData<RMExhibitorProduct?> {
            override fun handleData(response: PassDataObject<RMExhibitorProduct?>) {
                if (!isViewAttached)
                    return
                if (response.isSuccess()) {
                    view?.hideProgressDialog()
                    val data = response.data
                    // A successful reply with null data only hides the dialog and binds nothing.
                    if (data != null) {
                        view!!.onBindProductDetail(data)
                    }
                } else {
                    view?.hideProgressDialog()
                    view!!.showToastMessage(response.message)
                    view!!.closeActivity()
                }
            }
        })
    }

    override fun saveOrUpdateProduct(updateProduct: Boolean, newProduct: AddProductDetail,
                                     oldProduct: RMExhibitorProduct?, deteledImagesIds: ArrayList<Int?>) {
        // The != true check also covers a null view, so the method returns before showing any
        // dialog.
        if (view?.isNetworkConnected != true) {
            view?.showToastMessage(R.string.no_internet)
            return
        }
        view!!.showProgressDialog(R.string.saving)
        if (!updateProduct) {
            productDao.addProductDetail(newProduct,
                    Handler(object : MyHandlerImpl(view as ICredentialCallback?) {
                        override fun receiveMessage(msg: Message) {
                            super.receiveMessage(msg)
                            if (isSuccess) {
                                view?.productSaved(message)
                            } else {
                                view?.showToastMessage(message)
                            }
                            view?.hideProgressDialog()
                        }
                    }))
        } else {
            // mark the deleted images in the entity object
            if (deteledImagesIds.isNotEmpty() && oldProduct != null) {
                // For example, with ids [12] and images 11, 12 and 13, only image 12 gets status
                // 3. The same oldProduct object, now marked, is what updateProductDetail receives.
                for (productImage in oldProduct.productImages) {
                    if (deteledImagesIds.contains(productImage.productImageId)) {
                        productImage.status = 3
                    }
                }
            }
            if (oldProduct != null) {
                // Both the new values and the marked oldProduct are passed to the DAO.
                productDao.updateProductDetail(newProduct, oldProduct,
                        Handler(object : MyHandlerImpl(view as ICredentialCallback?) {
                            override fun receiveMessage(msg: Message) {
                                super.receiveMessage(msg)
                                if (isSuccess) {
                                    view?.productSaved(message)
                                } else {
                                    view?.showToastMessage(message)
                                }
                                view?.hideProgressDialog()
                            }
                        }))
            } else {
                // Without oldProduct nothing is sent; the dialog is simply dismissed.
                view?.hideProgressDialog()
            }
        }
    }

    override fun deleteProduct(productDetail: RMExhibitorProduct) {
        if (view?.isNetworkConnected != true) {
            // This path passes the resolved string, unlike saveOrUpdateProduct, which passes the
            // resource id.
            view?.showToastMessage(view?.getStringRes(R.string.no_internet))
            return
        }
        view?.showProgressDialog(R.string.deleting)
        productDao.deleteProduct(productDetail.exhibitorProductId,
                Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        // The dialog is hidden before either outcome is reported.
                        view?.hideProgressDialog()
                        if (isSuccess) {
                            view?.deleteProductSuccess()
                        } else {
                            view?.showToastMessage(message)
                        }
                    }
                }))
    }

    /**
     * Although declared after the methods, it is assigned in init during construction, before any
     * presenter method can run.
     */
    private val productDao: ProductDao

    init {
        productDao = ProductDao(view as IDataManager)
    }
}
