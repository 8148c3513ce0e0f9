/*
 * Asks a LeadDao for sorted leads or connections and passes the result to the attached view. Each
 * request first shows the refresh indicator. The callback hides it, binds the sections and list,
 * and then updates the empty state. A failed result shows its message, shows the empty layout and
 * clears the loaded data. A refresh made while offline also shows a no-internet toast. Both
 * overloads drive the view in the same order and differ only in which LeadDao query they call.
 */
package com.dalnobex.event.ui.leads.list

import android.util.Log

import com.dalnobex.event.R
import com.dalnobex.event.dao.local.LeadDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassSectionsRealmListWithBackLinked
import com.dalnobex.event.helper.mvp.PassSectionsRealmListWithBackLink
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.ui.leads.list.adapter.LeadHeaderSection

class LeadListPresenter(view: LeadListContract.View) : BasePresenter<LeadListContract.View>(view), LeadListContract.Presenter {

    private val leadDataManager: LeadDao

    init {
        // The view must also implement IDataManager, or the cast throws when the presenter is
        // constructed.
        leadDataManager = LeadDao(view as IDataManager)
    }

    /**
     * Turns refreshing on before the query, so the callback is where it is turned off again.
     */
    override fun populateLeads(sortTypeId: Int, isRefresh: Boolean) {
        getView()?.refreshLayoutVisibility(true)
        leadDataManager.getLeads(sortTypeId, isRefresh,
                object : IPassSectionsRealmListWithBackLinked<LeadHeaderSection, RMLead> {
                    override fun handleData(response: PassSectionsRealmListWithBackLink<LeadHeaderSection, RMLead>) {
                        // Results that come back when no view is attached are dropped, which
                        // leaves the view untouched.
                        if (!isViewAttached)
                            return
                        getView()?.refreshLayoutVisibility(false)

                        Log.d("Response", response.isSuccess.toString())
                        // Binding runs on failure too, and on failure clearData runs after it and
                        // empties what was just bound.
                        getView()?.onBindLeads(response.sections, response.list)

                        if (response.isSuccess) {
                            getView()?.emptyLayoutVisibility(false)
                        } else {
                            getView()?.showToastMessage(response.message)
                            getView()?.emptyLayoutVisibility(true)
                            getView()?.clearLoadedData()
                        }
                        // A null view gives null here, which also counts as offline. The toast
                        // appears only for user-triggered refreshes, never on the first load.
                        if (getView()?.isNetworkConnected != true) {
                            if (isRefresh) {
                                getView()?.showToastMessage(R.string.no_internet)
                            }
                        }
                    }
                })
    }

    /**
     * Uses getConnections instead of getLeads and handles the result exactly like the other
     * overload.
     */
    override fun populateLeads(sortTypeId: Int, isRefresh: Boolean, isConnection: Boolean) {
        getView()?.refreshLayoutVisibility(true)
        leadDataManager.getConnections(sortTypeId, isRefresh,
                object : IPassSectionsRealmListWithBackLinked<LeadHeaderSection, RMLead> {
                    override fun handleData(response: PassSectionsRealmListWithBackLink<LeadHeaderSection, RMLead>) {
                        if (!isViewAttached)
                            return
                        getView()?.refreshLayoutVisibility(false)
                        Log.d("Response", response.isSuccess.toString())
                        getView()?.onBindLeads(response.sections, response.list)
                        if (response.isSuccess) {
                            getView()?.emptyLayoutVisibility(false)
                        } else {
                            getView()?.showToastMessage(response.message)
                            getView()?.emptyLayoutVisibility(true)
                            getView()?.clearLoadedData()
                        }
                        if (getView()?.isNetworkConnected != true) {
                            if (isRefresh) {
                                getView()?.showToastMessage(R.string.no_internet)
                            }
                        }
                    }
                })
    }
}
