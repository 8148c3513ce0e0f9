package com.dalnobex.event.ui.product.detail

import android.os.Message
import com.dalnobex.event.helper.MyHandlerImpl

/**
 * Told when ProductDao has deleted a product on the server: the screen, if still shown, closes the
 * product or shows why it failed.
 */
class DeleteProductCallback(private val presenter: ProductDetailPresenter, view: ProductDetailContract.View?) :
    MyHandlerImpl(view) {

    override fun receiveMessage(msg: Message) {
        super.receiveMessage(msg)
        val view = presenter.view ?: return
        view.hideProgressDialog()
        if (isSuccess) view.deleteProductSuccess() else view.showToastMessage(message)
    }
}
