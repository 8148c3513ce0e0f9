/*
 * AllPeoplePresenter answers each load through one of these View calls: populateAllPeople for a
 * first page without a search, updateSearchResult for a first page with a search, updatePeopleList
 * for later pages, or emptyLayoutVisibility(true) when the first page is empty. showLoader and
 * hideLoader get the same offset as the request, which is 0 for a first load.
 */
package com.dalnobex.event.ui.b2b.allpeople.list

import android.util.SparseArray
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.dalnobex.event.ui.b2b.allpeople.list.adapter.AllPeopleSection

interface AllPeopleContract {

    interface View : IBaseView {
        /**
         * mSections is keyed by each header's row and covers every page loaded so far. allPeoples
         * holds only the newly loaded page, sorted.
         */
        fun populateAllPeople(mSections: SparseArray<AllPeopleSection>, allPeoples: List<AllPeople>, offset: Int, lastItemPosition: Int, searchedString: String?, filters: List<AnswerB2B>?)
        fun updatePeopleList(mSections: SparseArray<AllPeopleSection>, allPeoples: List<AllPeople>, offset: Int, lastItemPosition: Int)
        fun updateSearchResult(mSections: SparseArray<AllPeopleSection>, allPeoples: List<AllPeople>, offset: Int, lastItemPosition: Int)
        fun swipeRefreshing(refreshing: Boolean)
        fun emptyLayoutVisibility(visibility: Boolean)
        fun showLoader(offset: Int, message: String)
        fun hideLoader(offset: Int)
        fun resetLocalRecords()
        fun scrollToPosition(position: Int)
        fun resetAdapter()
    }

    interface Presenter : IBasePresenter<View> {
        /** storeLocally keeps the page in the local store, where loadDataFromRealm reads it back. */
        fun fetchAllPeople(
            registrationId: Int, editionId: Int, sortBy: Int, offset: Int, searchedValue: String? = null,
            lastItemPosition: Int = 0, storeLocally: Boolean = true, filters: List<AnswerB2B>? = null
        )

        /**
         * A limit of 0 or less shows every stored person. The results are always shown as a first
         * page, so they replace any earlier ones.
         */
        fun loadDataFromRealm(limit: Long, sortBy: Int, offset: Int, searchedValue: String?, lastItemPosition: Int, filters: List<AnswerB2B>? = null)
        fun createAlphabeticalSections(list: MutableList<AllPeople>): SparseArray<AllPeopleSection>
        fun createSectionsByCompany(list: MutableList<AllPeople>): SparseArray<AllPeopleSection>
        fun createSectionsByCountry(list: MutableList<AllPeople>): SparseArray<AllPeopleSection>
        /**
         * Only the most recent listing request can be cancelled.
         */
        fun cancelApiCalls()
    }
}
