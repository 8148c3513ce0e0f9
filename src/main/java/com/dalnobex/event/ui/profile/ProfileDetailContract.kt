/*
 * Declares the MVP pair for the profile detail screen. Presenter requests trigger asynchronous
 * loads, and the presenter reports the results back through View callbacks such as
 * onBindProfileRowDetail, populateData and navigateToMeetingScreen.
 */
package com.dalnobex.event.ui.profile

import com.dalnobex.event.dao.model.product.ProdCategoryResponse.ProductCategoryDetail
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.ui.base.BaseActivity

public interface ProfileDetailContract {

    interface View : IBaseView {

        fun onBindProfileRowDetail(
            profileDetail: ProfileDetail, profileRowList: List<ProfileRowDetail>
        )

        fun onBindContactProdCategoryList(productCategories: List<ProductCategoryDetail>)

        /**
         * The presenter passes true when a profile fetch starts and false once its result has been
         * handled.
         */
        fun onSwipeRefreshing(refreshing: Boolean)

        fun populateData(matchMakings: List<MatchMaking>)

        fun navigateToMeetingScreen(validateJoinMeeting: ValidateJoinMeeting)

        fun closeActivity()
    }

    interface Presenter : IBasePresenter<View> {

        fun callApi(editionId : Int)

        fun fetchProfileRowDetail()

        fun getInterestedList()

        fun validateJoinMeeting(token: String, editionId: Int, meetingId: Int)

        fun fetchProfileRowDetail(baseActivity: BaseActivity)
    }
}
