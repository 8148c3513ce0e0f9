/*
 * Declares the calls between the abstract list screen and its presenter. The presenter fetches an
 * edition's abstracts in a chosen sort and returns them with their section headers, along with the
 * refresh and empty-state toggles.
 */
package com.dalnobex.event.ui.epostersabstracts.list

import android.util.SparseArray
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstract
import com.dalnobex.event.ui.epostersabstracts.list.adapter.AbstractHeaderSection
import io.realm.RealmResults

interface AbstractListContract {

    interface View : IBaseView {
        /** No sections: a flat list. */
        fun populateAbstracts(sections: SparseArray<AbstractHeaderSection>, abtracts: RealmResults<RMAbstract>)
        fun swipeRefreshing(refreshing: Boolean)
        fun emptyLayoutVisibility(visibility: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * refresh tells the presenter whether the call comes from a pull to refresh.
         */
        fun fetchAbstracts(sortBy: Int, appEditionId: Int, refresh: Boolean)
    }
}
