package com.dalnobex.event.ui.partners.list

import android.util.SparseArray

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.ui.partners.list.adapter.PartnerHeaderSection

import io.realm.RealmResults

/**
 * Pairs the partner list with its presenter: the edition's partners, grouped by partner type.
 */
interface PartnerListContract {

    interface View : IBaseView {
        fun swipeRefreshing(refreshing: Boolean)

        fun emptyLayoutVisibility(visibility: Boolean)

        /** An empty sections array shows the list without headers. */
        fun populateData(sections: SparseArray<PartnerHeaderSection>, partners: RealmResults<RMPartner>)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchData(sortBy: Int, appEditionId: Int, refresh: Boolean)
    }
}
