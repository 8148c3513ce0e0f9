/*
 * Fills the partner list from locally stored RMPartner rows for one edition; no network request is
 * made here. fetchData picks the sort order, builds header sections when the list is not
 * alphabetical, and tells the view whether to show the list or the empty layout. Header sections
 * come from walking the results in order and starting a new header each time a partner type is
 * seen for the first time.
 */
package com.dalnobex.event.ui.partners.list

import android.util.SparseArray
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.ui.partners.list.adapter.PartnerHeaderSection
import io.realm.RealmResults
import java.util.HashSet

internal class PartnerListPresenter internal constructor(
        view: PartnerListContract.View, dataManager: IDataManager
) : BasePresenter<PartnerListContract.View>(view), PartnerListContract.Presenter {

    override fun fetchData(sortBy: Int, appEditionId: Int, refresh: Boolean) {
        if (!isViewAttached) return

        view?.swipeRefreshing(true)

        // Realm's sort("name") returns a new result set ordered by name; any other sortBy keeps
        // the partner-type order chosen in getData.
        val resData = getData(appEditionId).let { if (sortBy == R.id.sort_by_alphabet) it.sort("name") else it }
        // Alphabetical sorting shows no headers (an empty SparseArray) and orders partners by
        // name. Any other sort groups partners by partner type.
        var sectionsRes =
                if (sortBy == R.id.sort_by_alphabet)
                    SparseArray<PartnerHeaderSection>()
                else
                    sectionsCreation(resData)
        if (resData.size > 0) {

            view?.emptyLayoutVisibility(false)
            view?.swipeRefreshing(false)

            view?.populateData(sectionsRes, resData)
        } else {
            view?.swipeRefreshing(false)
            view?.emptyLayoutVisibility(true)
        }

        // Local data is shown even when offline. The no-internet toast appears only when the call
        // came from a user refresh.
        if (view?.isNetworkConnected == false && refresh) {
            view?.showToastMessage(R.string.no_internet)
        }
    }

    private fun getData(appEditionId: Int): RealmResults<RMPartner> {

        // The results are filtered on editionId and sorted by linkOfPartnerType.order, so partners
        // of one type come out next to each other.
        return RealmSingleton.fetchRealmResults(RMPartner::class.java,
                "editionId", appEditionId, "linkOfPartnerType.order")
    }

    /**
     * Maps each header's position in the combined header-plus-item list to its section. This
     * relies on rows of the same type being adjacent, because a type seen again later only
     * increases the count of the current section.
     */
    private fun sectionsCreation(resData: RealmResults<RMPartner>): SparseArray<PartnerHeaderSection> {

        val sections = SparseArray<PartnerHeaderSection>()

        var sectionManager = -1
        var count = -1
        var sectionName: String
        val sectionCharacters = HashSet<String>()
        var section: PartnerHeaderSection? = null
        for (i in 0 until resData.size) {
            // A partner with no linked type falls into a section named "Other".
            sectionName = resData[i]?.linkOfPartnerType?.name ?: "Other"

            if (sectionCharacters.add(sectionName)) {

                //new section
                sectionManager++
                sectionName = resData[i]?.linkOfPartnerType?.name ?: "Other"
                section = PartnerHeaderSection(i, sectionName, 1)

                //manage header
                section?.setImageUrl(resData[i]?.linkOfPartnerType?.image ?: "")
                // Each earlier header shifts the rows below it down by one. For example, with
                // types A (3 partners) then B (2), A's header sits at 0+0=0 and B's at 3+1=4.
                section?.sectionedPosition = section!!.firstPosition + sectionManager
                sections.append(section!!.sectionedPosition, section)

                count = 1
            } else {
                //old section
                count++

                //manage header
                section?.count = count
            }
        }
        return sections
    }
}
