/*
 * Tests ExhibitorListPresenter alone by giving it a fake View that records the names, section map,
 * empty flag and toasts it receives. Realm is seeded with six exhibitors: four published in
 * edition 7, one unpublished, one in edition 8, and one of them without a country. Each test calls
 * fetchExhibitorList with an edition and a sort menu id. It then checks the names and the headers,
 * written as "position:title:count", and for an edition without exhibitors it checks the two
 * toasts.
 */
package com.dalnobex.event.ui.exhibitor.list

import android.database.sqlite.SQLiteDatabase
import android.util.SparseArray
import org.robolectric.RuntimeEnvironment
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSection
import io.realm.RealmList
import io.realm.RealmResults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The exhibitor list's sorts: which exhibitors it shows, in what order, under which headers. */
@RunWith(RobolectricTestRunner::class)
class ExhibitorListPresenterTest {

    /**
     * Each populate overload copies the names out of the Realm collection it is given; the other
     * callbacks do nothing or return fixed values (no preferences, no database, offline).
     */
    private class ListView : ExhibitorListContract.View {
        var names = listOf<String?>()
        var sections = SparseArray<ExhibitorSection>()
        var empty: Boolean? = null
        val toasts = mutableListOf<Any>()
        override fun swipeRefreshing(refreshing: Boolean) {}
        override fun emptyLayoutVisibility(visibility: Boolean) { empty = visibility }
        override fun populateExhibitorList(filterType: Int, sectionMap: SparseArray<ExhibitorSection>, exhibitorDetailList: RealmResults<RMExhibitor>) {
            names = exhibitorDetailList.map { it.catalogName }; sections = sectionMap
        }
        override fun populateExhibitorList(filterType: Int, sectionMap: SparseArray<ExhibitorSection>, exhibitorDetailList: RealmList<RMExhibitor>) {
            names = exhibitorDetailList.map { it.catalogName }; sections = sectionMap
        }
        override fun showProgressDialog(message: String?) {}
        override fun showProgressDialog(messageRes: Int) {}
        override fun hideProgressDialog() {}
        override fun showToastMessage(message: String?) { toasts.add(message ?: "") }
        override fun showToastMessage(messageRes: Int) { toasts.add(messageRes) }
        override fun showCustomMessage(message: String?, isSuccess: Boolean) {}
        override fun getStringRes(resId: Int): String = RuntimeEnvironment.getApplication().getString(resId)
        override fun getAppPreferenceManager(): AppPreferences? = null
        override fun getEditionPreferences(): EditionPreferences? = null
        /**
         * Reporting offline goes with the no_internet toast expected in the empty-edition test.
         */
        override fun isNetworkConnected() = false
        override fun getSQLiteDatabase(): SQLiteDatabase? = null
        override fun getAppUniqueId() = "device"
    }

    private val view = ListView()
    private val presenter = ExhibitorListPresenter(view)

    @Before
    fun store() {
        RealmSingleton.deleteRealmTable(RMExhibitor::class.java)
        fun exhibitor(id: Int, name: String, country: String?, edition: Int = 7, publish: Int = 1) = RMExhibitor().apply {
            exhibitorId = id; catalogName = name; editionId = edition; this.publish = publish
            // countryId is the name's length (Egypt 5, Oman 4), so the two countries get different
            // ids; a null country leaves rmCountry null.
            rmCountry = country?.let { c -> RMCountry().apply { countryId = c.length; countryName = c; flagImage = "$c.png" } }
        }
        RealmSingleton.insertListSyncT(listOf(exhibitor(1, "Beta", "Egypt"), exhibitor(2, "Able", "Oman"),
            exhibitor(3, "Alpha", "Egypt"), exhibitor(4, "Cobra", null), exhibitor(5, "Aardvark", "Oman", publish = 0),
            exhibitor(6, "Acme", "Oman", edition = 8)))
    }

    /**
     * The section map is keyed by the adapter position of each header, so keys and values are read
     * at the same index.
     */
    private fun headers() = (0 until view.sections.size()).map {
        val s = view.sections.valueAt(it)
        "${view.sections.keyAt(it)}:${s.title}:${s.count}"
    }

    @Test
    fun byNameThePublishedExhibitorsOfTheEditionGoUnderTheirInitials() {
        presenter.fetchExhibitorList(7, R.id.sort_by_alphabet, false)

        // Aardvark (publish 0) and Acme (edition 8) are left out.
        assertEquals(listOf("Able", "Alpha", "Beta", "Cobra"), view.names)
        // Each header takes a row: A over rows 1-2, B over row 4, C over row 6.
        assertEquals(listOf("0:A:2", "3:B:1", "5:C:1"), headers())
        assertEquals(false, view.empty)
    }

    @Test
    fun aLowerCaseOrOneLetterNameIsListedAndCountedUnderItsInitial() {
        // Edition 10 holds only these three, so other rows cannot mix in.
        RealmSingleton.insertListSyncT(listOf("beta", "Alpha", "C").mapIndexed { i, name ->
            RMExhibitor().apply { exhibitorId = 10 + i; catalogName = name; editionId = 10; publish = 1 }
        })
        presenter.fetchExhibitorList(10, R.id.sort_by_alphabet, false)

        // "beta" sorts between "Alpha" and "C", so the ordering ignores case, and the one-letter
        // "C" still counts as an initial.
        assertEquals(listOf("Alpha", "beta", "C"), view.names)
        // Each section holds one row, so the headers sit at 0, 2 and 4.
        assertEquals(listOf("0:A:1", "2:B:1", "4:C:1"), headers())
    }

    @Test
    fun byCountryEachCountryIsASectionWithItsFlagAndTheRestAreOther() {
        presenter.fetchExhibitorList(7, R.id.sort_by_country, false)

        // Cobra, with no country, comes first under Other; Alpha and Beta follow under Egypt in
        // name order, then Able under Oman.
        assertEquals(listOf("Cobra", "Alpha", "Beta", "Able"), view.names)
        // Header positions: Other at 0 with one row, Egypt at 2 with two rows, Oman at 2 + 1 + 2 =
        // 5.
        assertEquals(listOf("0:Other:1", "2:Egypt:2", "5:Oman:1"), headers())
        // get(2) looks up the Egypt header by its position key; its flagUrl is the country's
        // flagImage.
        assertEquals("Egypt.png", view.sections.get(2).flagUrl)
    }

    @Test
    fun anEditionWithoutExhibitorsShowsTheEmptyLayoutAndSaysSo() {
        presenter.fetchExhibitorList(9, R.id.sort_by_alphabet, true)

        assertTrue(view.names.isEmpty())
        assertEquals(true, view.empty)
        // The first toast is the text "No record found" and the second is the no_internet resource
        // id, recorded through the two toast overloads.
        assertEquals(listOf<Any>("No record found", R.string.no_internet), view.toasts)
    }
}
