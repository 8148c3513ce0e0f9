package com.dalnobex.event.ui.exhibitor.list

import android.util.SparseArray

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSection

import io.realm.RealmList
import io.realm.RealmResults

/**
 * Pairs the exhibitor list with its presenter: the edition's exhibitors in the chosen sort, with
 * their sections.
 */
interface ExhibitorListContract {

    interface View : IBaseView {
        fun swipeRefreshing(refreshing: Boolean)

        fun emptyLayoutVisibility(visibility: Boolean)

        /** An empty sectionMap shows the list without headers. */
        fun populateExhibitorList(filterType: Int, sectionMap: SparseArray<ExhibitorSection>, exhibitorDetailList: RealmResults<RMExhibitor>)

        fun populateExhibitorList(filterType: Int, sectionMap: SparseArray<ExhibitorSection>, exhibitorDetailList: RealmList<RMExhibitor>)
    }

    interface Presenter : IBasePresenter<View> {
        /** filterType is one of the R.id.sort_by_* ids. */
        fun fetchExhibitorList(editionId: Int, filterType: Int, isRefresh: Boolean)
    }
}
