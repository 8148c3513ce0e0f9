/*
 * Declares the view and presenter sides of the exhibitor detail. The shown callbacks answer
 * through this view, each after checking that the screen is still there.
 * ExhibitorBrandsResponseCallback fills showBrandsLayout, showMembersLayout and handleChatUi;
 * FetchUserDetailCallBack calls navigateToDetailScreen; FetchUserInfoCallback calls
 * onBindUserDetail.
 */
package com.dalnobex.event.ui.exhibitor.detail

import com.ct7ct7ct7.androidvimeoplayer.model.VimeoThumbnail
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.exhibitor.Brands
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import io.realm.RealmList

/**
 * Pairs the exhibitor detail with its presenter: the exhibitor, its products, brands and members,
 * the favourite and My bag changes, the business card and the meeting link.
 */
interface ExhibitorDetailContract {

    interface View : IBaseView {
        /**
         * FetchUserInfoCallback passes the user's registration for the edition in the app
         * preferences, and skips this call when none is found.
         */
        fun onBindUserDetail(loginDetail: RMRegistration)
        fun onBindExhibitorDetail(exhibitorDetail: RMExhibitor)
        fun populateExProductList(productDetails: RealmList<RMExhibitorProduct>)
        fun productProgressBarVisibility(visibility: Boolean)
        fun setProductErrorMsg(message: String?)
        fun favoriteUpdated(favorite: Boolean, message: String)
        fun localMyBagUpdated(add: Boolean, message: String)
        fun loadVimeoThumbnail(vimeoThumbnail: VimeoThumbnail)
        /**
         * Gets the registration id and recommendation that FetchUserDetailCallBack was built with.
         */
        fun navigateToDetailScreen(registrationId: Int, recommendation: Int)
        /**
         * ExhibitorBrandsResponseCallback calls this and showMembersLayout only when the list has
         * entries, so an empty list leaves its layout as it was.
         */
        fun showBrandsLayout(brands: List<Brands>)
        fun showMembersLayout(members: List<AllPeople>)
        /**
         * Receives the server's canChat value unchanged.
         */
        fun handleChatUi(canChat: Int)
        fun navigateToMeetingScreen(validateJoinMeeting: ValidateJoinMeeting)
        /**
         * Unlike the other callbacks, this closes the whole screen instead of updating part of it.
         */
        fun closeActivity()
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchUserInfo()
        fun fetchExhibitorDetail(editionId: Int, exhibitorId: Int)
        /**
         * Takes a nullable list, so callers may pass an exhibitor without products.
         */
        fun fetchExhibitorProductList(exProductList: RealmList<RMExhibitorProduct>?)
        fun changeFavorite(previousReference: RMFavoriteExhibitor?, editionId: Int, exhibitorId: Int, favorite: Boolean, registrationNumber: Int)
        fun addToMyBag(previousBagReference: RMMyBag?, editionId: Int, add: Boolean, rmExhibitorBrochure: RMExhibitorBrochure?)
        fun callVimeoThumbnailApi(videoId: String)
        fun cancelApiCall()
        fun saveLead(exhibitorId: Int, leadDetail: RMLead)
        fun fetchUserDetail(token: String, editionId: Int, registrationId: Int, recommendation: Int)
        /**
         * Hides the progress dialog on both success and error, through
         * ExhibitorBrandsResponseCallback if that is the callback used.
         */
        fun callApi(token: String, editionId: Int, exhibitorId: Int)
        fun validateJoinMeeting(token: String, editionId: Int, meetingId: Int)
    }
}
