package com.dalnobex.event.ui.exhibitor.detail

import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.b2b.exhibitor.BrandsAndParticipants

/**
 * The exhibitor's brands and members from the server: each list shows when it has entries, and the
 * chat button follows the server's answer.
 */
class ExhibitorBrandsResponseCallback(private val view: ExhibitorDetailContract.View,
                                      private val presenter: ExhibitorDetailPresenter) : IApiResponse<BaseResponse<BrandsAndParticipants?>?> {

    override fun onSuccess(response: BaseResponse<BrandsAndParticipants?>?) {
        if (!presenter.isViewAttached()) return
        view.hideProgressDialog()
        val data = response?.data ?: return
        if (data.brands.isNotEmpty()) view.showBrandsLayout(data.brands)
        if (data.registrations.isNotEmpty()) view.showMembersLayout(data.registrations)
        view.handleChatUi(data.canChat)
    }

    override fun onError(throwable: Throwable) {
        if (!presenter.isViewAttached()) return
        view.hideProgressDialog()
        view.showCustomMessage(throwable.localizedMessage, false)
    }
}
