/*
 * Declares the MVP pair for the lead list: the presenter loads leads or connections with a sort
 * type, and the view shows or hides the refresh indicator, binds header sections with their Realm
 * list of leads, toggles the empty state and clears loaded data.
 */
package com.dalnobex.event.ui.leads.list

import android.util.SparseArray

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.ui.leads.list.adapter.LeadHeaderSection

import io.realm.RealmList

interface LeadListContract {

    interface View : IBaseView {

        fun clearLoadedData()

        fun onBindLeads(mSections: SparseArray<LeadHeaderSection>,
                        leadList: RealmList<RMLead>)

        fun refreshLayoutVisibility(refreshing: Boolean)

        fun emptyLayoutVisibility(visibility: Boolean)
    }

    interface Presenter : IBasePresenter<View> {

        fun populateLeads(sortTypeId: Int, isRefresh: Boolean)

        /**
         * Same inputs as the two-argument overload, but the presenter answers it from a different
         * data source.
         */
        fun populateLeads(sortTypeId: Int, isRefresh: Boolean, isConnection: Boolean)
    }
}
