package com.dalnobex.event.ui.b2b.allpeople.list.filter

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking

/** The people filters: the edition's matchmaking questions, whose options narrow the list. */
interface FiltersContract {

    interface View : IBaseView {
        fun onBindMatchMaking(criteria: List<MatchMaking>)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchMatchMaking(editionId: Int)
    }
}
