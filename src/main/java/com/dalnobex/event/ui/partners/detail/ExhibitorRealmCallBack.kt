package com.dalnobex.event.ui.partners.detail

import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.b2b.exhibitor.BrandsAndParticipants

/**
 * Told when the partner's members are stored: the screen, if still shown, lists them.
 */
class ExhibitorRealmCallBack(private val presenter: PartnerDetailPresenter,
                             private val response: BaseResponse<BrandsAndParticipants>) : RealmSingleton.RealmCallBack {

    override fun onSuccess() {
        presenter.view?.showMembersLayout(response.data.registrations)
    }

    override fun onFailed(error: Throwable) {
        presenter.view?.showCustomMessage(error.localizedMessage, false)
    }
}
