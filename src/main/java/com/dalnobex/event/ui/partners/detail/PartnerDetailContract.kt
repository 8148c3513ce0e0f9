package com.dalnobex.event.ui.partners.detail

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.exhibitor.Brands

/**
 * Pairs the partner detail with its presenter: the brands and members of the partner's exhibitor,
 * and a member's user detail, stored before it opens.
 */
interface PartnerDetailContract {

    interface View : IBaseView {
        fun showBrandsLayout(brands: List<Brands>)
        fun hideBrandsView()
        fun showMembersLayout(members: List<AllPeople>)
        fun hideMembersView()
        fun navigateToDetailScreen(registrationId: Int, recommendation: Int)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchUserDetail(token: String, editionId: Int, registrationId: Int, recommendation: Int)
        fun callApi(token: String, editionId: Int, exhibitorId: Int)
        fun cancelApiCalls()
    }
}
