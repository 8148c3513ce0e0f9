/*
 * fetchAllPeople sends one page request, stores a non-empty page in Realm when asked, then calls
 * show. loadDataFromRealm reads the stored people, filters them by name and calls show as a first
 * page. show keeps the running list loaded: it is cleared on offset 0, each page is sorted on its
 * own and appended, and the sections are rebuilt over the whole list. The new page then goes to
 * one of the view's populate or update methods.
 */
package com.dalnobex.event.ui.b2b.allpeople.list

import android.util.SparseArray
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.dalnobex.event.ui.b2b.allpeople.list.adapter.AllPeopleSection
import retrofit2.Call
import java.util.Locale

/**
 * Pages of the edition's people from v2/user-listing (with the keyword and filters), sorted and cut
 * into sections by the chosen sort: by initial, company or country; the recommended order has none.
 */
class AllPeoplePresenter(view: AllPeopleContract.View) : BasePresenter<AllPeopleContract.View>(view), AllPeopleContract.Presenter {

    /**
     * Only the latest listing request is kept, and a new fetch replaces it even while the old one
     * is running.
     */
    private var call: Call<BaseResponse<List<AllPeople>>>? = null
    /** The pages loaded so far, which the sections cover. */
    private val loaded = mutableListOf<AllPeople>()

    override fun fetchAllPeople(
        registrationId: Int, editionId: Int, sortBy: Int, offset: Int, searchedValue: String?,
        lastItemPosition: Int, storeLocally: Boolean, filters: List<AnswerB2B>?
    ) {
        val currentView = view ?: return
        currentView.showLoader(offset, currentView.getStringRes(R.string.please_wait))
        // Filters go as a JSON tree built by the shared Gson, and null filters stay null.
        val filtersJson = filters?.let { NetworkController.getInstance().gson.toJsonTree(it) }
        // sortBy is not sent; ordering and sections are done locally for each page.
        call = NetworkController.getInstance().b2BApi.fetchUserListing(registrationId, editionId, offset, searchedValue, filters = filtersJson)
        NetworkController.getInstance().NetworkCall(call, object : IApiResponse<BaseResponse<List<AllPeople>>> {
            override fun onSuccess(response: BaseResponse<List<AllPeople>>) {
                view?.hideLoader(offset)
                view?.swipeRefreshing(false)
                val page = response.data.orEmpty()
                if (storeLocally && page.isNotEmpty()) RealmSingleton.getRealm().executeTransaction { it.insertOrUpdate(page) }
                // show runs even for an empty page. At an offset above 0, that leads to
                // updatePeopleList with an empty page and unchanged sections.
                show(page, sortBy, offset, lastItemPosition, searchedValue, filters)
            }

            override fun onError(throwable: Throwable) {
                view?.hideLoader(offset)
                view?.swipeRefreshing(false)
                // The message is chosen in the same order as in MeetingDetailPresenter: a
                // FailureException's own text, then localizedMessage, then the parse-failure
                // string.
                view?.showCustomMessage(
                    if (throwable is FailureException && !throwable.error.message.isNullOrEmpty()) throwable.error.message
                    else throwable.localizedMessage ?: currentView.getStringRes(R.string.failure_parse_message), false
                )
            }
        })
    }

    override fun loadDataFromRealm(limit: Long, sortBy: Int, offset: Int, searchedValue: String?, lastItemPosition: Int, filters: List<AnswerB2B>?) {
        val realm = RealmSingleton.getRealm()
        // Reads every stored person, copies them out of Realm and keeps those whose completeName
        // contains the keyword, ignoring case. The filters are passed on but not applied to the
        // stored rows.
        val stored = realm.copyFromRealm(realm.where(AllPeople::class.java).findAll())
            .filter { searchedValue.isNullOrEmpty() || it.completeName.contains(searchedValue, true) }
        // The limit takes people in the order Realm returns them, after the name filter and before
        // sorting. With a limit of 20 and 50 matches, only those first 20 are sorted and shown.
        show(if (limit > 0) stored.take(limit.toInt()) else stored, sortBy, 0, lastItemPosition, searchedValue, filters)
    }

    private fun show(page: List<AllPeople>, sortBy: Int, offset: Int, lastItemPosition: Int, searchedValue: String?, filters: List<AnswerB2B>?) {
        val currentView = view ?: return
        // A first page, from a new load or a new search, starts the list afresh.
        if (offset == 0) loaded.clear()
        if (offset == 0 && page.isEmpty()) {
            currentView.emptyLayoutVisibility(true)
            return
        }
        currentView.emptyLayoutVisibility(false)
        // Pages are sorted one at a time, so the list is in order only within each page. If page
        // one ends with "Zoe" and page two starts with "Adam", the sections gain a second "A"
        // header after the "Z" one.
        val sorted = sort(page, sortBy)
        loaded.addAll(sorted)
        // Sort choices are compared with resource ids; any other id gives no sections.
        val sections = when (sortBy) {
            R.id.sort_by_country -> createSectionsByCountry(loaded)
            R.id.sort_by_alphabet -> createAlphabeticalSections(loaded)
            R.id.sort_by_company -> createSectionsByCompany(loaded)
            else -> SparseArray()
        }
        when {
            offset == 0 && searchedValue.isNullOrEmpty() -> currentView.populateAllPeople(sections, sorted, offset, lastItemPosition, searchedValue, filters)
            offset == 0 -> currentView.updateSearchResult(sections, sorted, offset, lastItemPosition)
            else -> currentView.updatePeopleList(sections, sorted, offset, lastItemPosition)
        }
    }

    private fun sort(list: List<AllPeople>, sortBy: Int): List<AllPeople> = when (sortBy) {
        // People with no company or country sort first, as an empty string.
        R.id.sort_by_alphabet -> list.sortedBy { it.completeName.lowercase(Locale.ENGLISH) }
        R.id.sort_by_company -> list.sortedBy { it.entityName.orEmpty().lowercase(Locale.ENGLISH) }
        R.id.sort_by_country -> list.sortedBy { it.country?.countryName.orEmpty().lowercase(Locale.ENGLISH) }
        else -> list
    }

    override fun createAlphabeticalSections(list: MutableList<AllPeople>) =
        sections(list) { it.completeName.take(1).uppercase(Locale.ENGLISH) }

    override fun createSectionsByCompany(list: MutableList<AllPeople>) = sections(list) { it.entityName.orEmpty() }

    override fun createSectionsByCountry(list: MutableList<AllPeople>) = sections(list) { it.country?.countryName.orEmpty() }

    /** A header before each run of people with the same title, keyed by the header's row. */
    private fun sections(list: List<AllPeople>, title: (AllPeople) -> String): SparseArray<AllPeopleSection> {
        val sections = SparseArray<AllPeopleSection>()
        var last: String? = null
        list.forEachIndexed { i, people ->
            val current = title(people).ifEmpty { "Other" }
            // Only a change between neighbours starts a section, so the list must already be
            // ordered by the same title.
            if (current != last) {
                // The header's row is the person's index plus the number of headers already
                // placed. For titles A, A, B the headers land on rows 0 and 3, with the people on
                // rows 1, 2 and 4.
                val section = AllPeopleSection(i, current).apply { sectionedPosition = i + sections.size() }
                sections.append(section.sectionedPosition, section)
                last = current
            }
        }
        return sections
    }

    override fun cancelApiCalls() {
        // Cancels only the latest request, and does nothing before the first fetch.
        call?.cancel()
    }
}
