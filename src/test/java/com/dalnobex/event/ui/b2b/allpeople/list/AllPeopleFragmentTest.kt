/*
 * Drives the attendee list fragment inside a signed-in home screen backed by a stub server, and
 * checks search, sort and matchmaking filters by reading the rows the list shows. Each test
 * creates a fresh SignedInHome before it runs and stops it afterwards, so each test gets its own
 * login and server. The filter helper reproduces the filters screen's round trip. It takes the
 * intent that the list's sort button starts and builds the filters activity from it. It then lets
 * the test make a choice and hands the filters' result intent back to the home activity as if the
 * filters screen had returned. Every check on the list polls with waitUntil, because rows arrive
 * asynchronously.
 */
package com.dalnobex.event.ui.b2b.allpeople.list

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.ui.b2b.SignedInHome
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.b2b.allpeople.list.filter.FiltersActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllPeopleFragmentTest {

    /**
     * Created before each test and stopped after it; the login, polling and row helpers all go
     * through it.
     */
    private lateinit var start: SignedInHome

    @Before
    fun startServer() {
        start = SignedInHome()
    }

    @After
    fun stop() = start.stop()

    /** Opens the list's filters as its toolbar button does, makes the choice, presses the button and hands the screen's answer back. */
    private fun filter(home: HomePageActivity, people: AllPeopleFragment, button: Int = R.id.btn_apply, choose: (FiltersActivity) -> Unit) {
        // The sort menu item exists only once the options menu has been created, so the click
        // waits for it instead of failing on null.
        start.waitUntil { people.sortItem != null }
        people.sortItem!!.actionView!!.performClick()
        // The same intent object is later passed to receiveResult, so the result matches the
        // request the home activity made.
        val request = shadowOf(home).nextStartedActivityForResult.intent
        // setup runs create, start and resume, so the filters screen loads its options as it would
        // on a device.
        val filters = Robolectric.buildActivity(FiltersActivity::class.java, request).setup().get()
        // The checkboxes are added to layout_filters only after the options load; a choice made
        // earlier would find no box to tick.
        start.waitUntil { boxes(filters).isNotEmpty() }
        choose(filters)
        filters.findViewById<View>(button).performClick()
        // Only RESULT_OK is ever delivered, so this helper cannot exercise a cancelled filters
        // screen.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(filters).resultIntent)
    }

    /**
     * Only direct CheckBox children of the filter layout count; boxes nested in inner groups are
     * not returned.
     */
    private fun boxes(filters: FiltersActivity) = filters.findViewById<ViewGroup>(R.id.layout_filters).children.filterIsInstance<CheckBox>().toList()

    /**
     * Rows without the given view are skipped, so asking for section titles returns only header
     * rows, and an empty result means no sections.
     */
    private fun texts(list: RecyclerView, id: Int) = start.rows(list).mapNotNull { it.findViewById<TextView?>(id)?.text?.toString() }

    /** The side menu's Attendees lists the edition's other people; a search narrows them and the sort by company heads them by company. */
    @Test
    fun theEditionsPeopleAreSearchedAndSortedByCompany() {
        val home = start.login("anna@example.com", "5001")
        start.openFromSideMenu(home, "Attendees")
        val people = start.screen(home) as AllPeopleFragment
        val view = people.requireView()
        val list = view.findViewById<RecyclerView>(R.id.rv_all_people)
        // The first order is not alphabetical, and the signed-in user (5001) is absent because the
        // list holds the edition's other people.
        start.waitUntil { texts(list, R.id.text_name) == listOf("Omar Haddad", "Sara Lind", "Nina Holm", "Leo Brandt", "Tom Reed") }

        search(view, "zz")
        // A search that matches no one shows the empty layout rather than just an empty list.
        start.waitUntil { view.findViewById<View>(R.id.empty_layout).visibility == View.VISIBLE }
        // Advances the main looper clock by a second, so work posted with a delay by the first
        // search runs before the second search is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        search(view, "gulf")
        start.waitUntil { texts(list, R.id.text_name) == listOf("Omar Haddad") }

        filter(home, people) { it.findViewById<RadioButton>(R.id.sort_by_company).performClick() }
        // The subtitle is asserted without polling, so it must already be set when the result is
        // received.
        assertEquals("Company", view.findViewById<TextView>(R.id.toolbar_subtitle).text.toString())
        // The sort brings all five people back despite the earlier one-person search, each under
        // their own company header.
        start.waitUntil { texts(list, R.id.text_section_title) == listOf("Brandt Dental", "Gulf Implants", "Holm Dental Clinic", "Nordic Dental AB", "Smile Labs")
            && texts(list, R.id.text_name) == listOf("Leo Brandt", "Omar Haddad", "Nina Holm", "Sara Lind", "Tom Reed") }
    }

    /** A matchmaking answer keeps the people who gave it; the screen opens with it checked, and a clear lists everyone again. */
    @Test
    fun aFilterNarrowsThePeopleUntilItIsCleared() {
        val home = start.login("omar@example.com", "5002")
        start.openFromSideMenu(home, "Attendees")
        val people = start.screen(home) as AllPeopleFragment
        val list = people.requireView().findViewById<RecyclerView>(R.id.rv_all_people)
        val everyone = listOf("Anna Berg", "Sara Lind", "Nina Holm", "Leo Brandt", "Tom Reed")
        start.waitUntil { texts(list, R.id.text_name) == everyone }

        // Ticks the answer by its label; first throws if no box carries that text.
        filter(home, people) { filters -> boxes(filters).first { it.text == "Imaging" }.performClick() }
        start.waitUntil { texts(list, R.id.text_name) == listOf("Sara Lind", "Nina Holm") }

        // Passing btn_clear makes the helper press clear instead of apply; the check inside runs
        // before that press, proving the filters screen reopens with the earlier choice ticked.
        filter(home, people, R.id.btn_clear) { filters ->
            assertEquals(listOf("Imaging"), boxes(filters).filter { it.isChecked }.map { it.text.toString() })
        }
        start.waitUntil { texts(list, R.id.text_name) == everyone }
    }

    /** Omar's people, sorted alphabetically (in sections) on the filters screen. */
    private fun alphabeticalPeople(): Triple<HomePageActivity, AllPeopleFragment, RecyclerView> {
        val home = start.login("omar@example.com", "5002")
        start.openFromSideMenu(home, "Attendees")
        val people = start.screen(home) as AllPeopleFragment
        val list = people.requireView().findViewById<RecyclerView>(R.id.rv_all_people)
        // Under the alphabetical sort the section titles are single initials.
        filter(home, people) { it.findViewById<RadioButton>(R.id.sort_by_alphabet).performClick() }
        start.waitUntil { texts(list, R.id.text_section_title) == listOf("A", "L", "N", "S", "T") }
        return Triple(home, people, list)
    }

    private fun search(view: View, text: String) {
        view.findViewById<EditText>(R.id.et_search).setText(text)
        // Typing alone does not search; the click on the search button starts it.
        view.findViewById<View>(R.id.txtSearch).performClick()
    }

    /** A search after a sectioned sort, then the recommended one, shows its people without the old sections. */
    @Test
    fun aSearchAfterASortShowsItsPeople() {
        val (home, people, list) = alphabeticalPeople()
        filter(home, people) { it.findViewById<RadioButton>(R.id.sort_by_recommendation).performClick() }
        // The recommended sort has no section headers, so all five rows are people.
        start.waitUntil { texts(list, R.id.text_section_title).isEmpty() && texts(list, R.id.text_name).size == 5 }

        search(people.requireView(), "holm")
        start.waitUntil { texts(list, R.id.text_name) == listOf("Nina Holm") }
    }

    /** A search that finds nobody under a sectioned sort shows the empty layout, as under the recommended one. */
    @Test
    fun aSearchThatFindsNobodyUnderASortShowsTheEmptyLayout() {
        val (_, people, list) = alphabeticalPeople()
        search(people.requireView(), "zzz")
        start.waitUntil { people.requireView().findViewById<View>(R.id.empty_layout).visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The adapter holds no rows at all, so headers left over from the alphabetical sort are
        // gone as well.
        assertEquals(0, list.adapter!!.itemCount)
    }
}
