/*
 * Reads the stored editions with status 1 and sorts them by their order field. It hands them to
 * the view, or shows the empty state and a no-events message. The refresh spinner stops either
 * way.
 */
package com.dalnobex.event.ui.exhibition

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.response.authapp.RMAppEdition

class ExhibitionListPresenter(view: ExhibitionListContract.View) :
    BasePresenter<ExhibitionListContract.View>(view), ExhibitionListContract.Presenter {

    override fun fetchAppList(isRefresh: Boolean) {
        // With no attached view it returns early, before any query runs.
        val currentView = view ?: return
        val editions = RealmSingleton.fetchAsMutableListActiveOnly(RMAppEdition::class.java, "status", 1)
            .sortedBy { it.order }.toMutableList()
        currentView.setSwipeRefreshing(false)
        currentView.emptyLayoutVisibility(editions.isEmpty())
        if (editions.isEmpty()) {
            currentView.showErrorMessage(currentView.getStringRes(R.string.no_events))
        } else {
            currentView.onBindList(editions)
        }
    }
}
