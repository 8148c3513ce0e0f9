package com.dalnobex.event.ui.b2b.onboarding.activities

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking

/** The B2B onboarding: the matchmaking questions, the user's time zone and their save. */
interface OnBoardingContract {

    interface View : IBaseView {
        fun onBindMatchMaking(criteria: List<MatchMaking>)

        fun onBindTimeZones(timeZones: List<MasterData>)

        /** The answers and the time zone are stored: the profile is complete. */
        fun onProfileCompleted(timeZone: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchMatchMaking(editionId: Int)

        fun fetchTimeZones()

        fun saveProfile(editionId: Int, criteria: List<MatchMaking>, timeZone: String)
    }
}
