package com.dalnobex.event.ui.product.detail

import android.os.Message
import com.dalnobex.event.R
import com.dalnobex.event.helper.MyHandlerImpl

/**
 * Told when LeadDao has left the user's business card with the product's exhibitor: the screen, if
 * still shown, says so or shows why it failed.
 */
class SaveLeadCallback(private val presenter: ProductDetailPresenter, view: ProductDetailContract.View?) :
    MyHandlerImpl(view) {

    override fun receiveMessage(msg: Message) {
        super.receiveMessage(msg)
        val view = presenter.view ?: return
        view.hideProgressDialog()
        view.showCustomMessage(if (isSuccess) view.getStringRes(R.string.business_card_shared) else message, isSuccess)
    }
}
