/*
 * Declares the edit-profile MVP contract: a presenter that loads profile data, picker lists and
 * matchmaking data and saves edits, and a view that receives the results. Most list requests take
 * a viewId and title, and the view's dialog and error callbacks take a viewId too, so results can
 * be tied to one form field. Dependent lists need a parent id first: states take a country id,
 * cities a state id, job titles a company id and job functions an industry id.
 */
package com.dalnobex.event.ui.profile.edit

import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.master.model.BusinessActivityResponse
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking

interface EditProfileContract {

    interface View : IBaseView {
        fun onBindProfileDetail(profileDetail: ProfileDetail)
        fun populateData(matchMakingList: List<MatchMaking>)
        /**
         * Receives the picker entries together with the viewId and title that were passed to the
         * matching populate or fetch request.
         */
        fun showListDialog(viewId: Int, title: String, masterList: List<MasterData>)
        fun showBusinessListDialog(
            viewId: Int,
            title: String,
            masterList: List<MasterData>
        )
        fun showBusinessActivities(businessActivityList: List<BusinessActivityResponse.BusinessActivity>)
        fun onBindContactProdCatInterestList(interestList: List<ProdCategoryResponse.ProductCategoryDetail>)
        fun profileUpdated(profileDetail: ProfileDetail)
        /**
         * The error is keyed by viewId, so it targets the same field ids used by the list
         * requests.
         */
        fun setEditErrorMessage(viewId: Int, errorMessage: String)

        fun closeActivity()
    }

    interface Presenter : IBasePresenter<View> {
        fun callApi(appEditionId: Int)
        fun populateCountryList(viewId: Int, title: String)
        fun getProfileDetail()
        fun populateStateList(
            countryId: Int,
            viewId: Int,
            title: String
        )

        fun populateCityList(
            stateId: Int,
            viewId: Int,
            title: String
        )

        fun fetchEntityTypes(viewId: Int, title: String)
        fun fetchCompanyIndustryList(viewId: Int, title: String)

        /**
         * Overload without viewId or title; the optional activity list defaults to null, so
         * callers can leave it out.
         */
        fun fetchBusinessActivities(
            companyId: Int,
            businessActivity: List<BusinessActivityResponse.BusinessActivity>? = null
        )

        /**
         * Overload that also carries a viewId and title, matching the dialog-style requests above.
         */
        fun fetchBusinessActivities(
            companyId: Int,
            viewId: Int,
            title: String,
            businessActivity: List<BusinessActivityResponse.BusinessActivity>? = null
        )

        fun getInterestedList()
        fun populateNationalityList(viewId: Int, title: String)
        fun populateAgeGroupList(viewId: Int, title: String)
        fun populateJobTitleList(companyId: Int, viewId: Int, title: String)
        /**
         * Takes both the edited and the original detail so the two can be compared; matchmaking
         * answers default to null when there are none to send.
         */
        fun updateProfile(
            newProfileDetail: ProfileDetail,
            oldProfileDetail: ProfileDetail,
            matchMaking: List<AnswerB2B>? = null
        )

        fun populateIndustryList(viewId: Int, title: String)
        fun populateEntityList(viewId: Int, title: String)
        fun populateSeniorityList(viewId: Int, title: String)
        fun populateJobFunctionList(industryId: Int, viewId: Int, title: String)
        fun populateSalutationList(viewId: Int, title: String)
    }
}
