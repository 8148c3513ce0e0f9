package com.dalnobex.event.ui.b2b.allpeople.list

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.ui.b2b.SignedInHome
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

    private lateinit var start: SignedInHome

    @Before
    fun startServer() {
        start = SignedInHome()
    }

    @After
    fun stop() = start.stop()

    private fun texts(list: RecyclerView, id: Int) = start.rows(list).mapNotNull { it.findViewById<TextView?>(id)?.text?.toString() }

    /** The side menu's Attendees lists the edition's other people; a search narrows them and the sort by company heads them by company. */
    @Test
    fun theEditionsPeopleAreSearchedAndSortedByCompany() {
        val home = start.login("anna@example.com", "5001")
        start.openFromSideMenu(home, "Attendees")
        val people = start.screen(home) as AllPeopleFragment
        val view = people.requireView()
        val list = view.findViewById<RecyclerView>(R.id.rv_all_people)
        start.waitUntil { texts(list, R.id.text_name) == listOf("Omar Haddad", "Sara Lind", "Nina Holm", "Leo Brandt", "Tom Reed") }

        view.findViewById<EditText>(R.id.et_search).setText("zz")
        view.findViewById<View>(R.id.txtSearch).performClick()
        start.waitUntil { view.findViewById<View>(R.id.empty_layout).visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.findViewById<EditText>(R.id.et_search).setText("gulf")
        view.findViewById<View>(R.id.txtSearch).performClick()
        start.waitUntil { texts(list, R.id.text_name) == listOf("Omar Haddad") }

        start.waitUntil { people.sortItem != null }
        people.sortItem!!.actionView!!.performClick()
        val request = shadowOf(home).nextStartedActivityForResult.intent
        val filters = Robolectric.buildActivity(FiltersActivity::class.java, request).setup().get()
        filters.findViewById<RadioButton>(R.id.sort_by_company).performClick()
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(filters).resultIntent)
        assertEquals("Company", view.findViewById<TextView>(R.id.toolbar_subtitle).text.toString())
        start.waitUntil { texts(list, R.id.text_section_title) == listOf("Brandt Dental", "Gulf Implants", "Holm Dental Clinic", "Nordic Dental AB", "Smile Labs")
            && texts(list, R.id.text_name) == listOf("Leo Brandt", "Omar Haddad", "Nina Holm", "Sara Lind", "Tom Reed") }
    }
}
