/*
 * Runs SpeakerListPresenter.fetchSpeakers on Realm data written directly, with no server. ListView
 * implements SpeakerListContract.View and flattens whatever the presenter shows into view.rows,
 * headers and names in display order. store() writes the sessions, lectures, speakers and their
 * role links. Each test calls fetchSpeakers with 1, edition 7 and a sort menu id, then compares
 * the rows. The presenter gets no preferences, no database and no network from this view.
 */
package com.dalnobex.event.ui.speaker

import android.database.sqlite.SQLiteDatabase
import android.util.SparseArray
import com.dalnobex.event.R
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.networking.response.syncresponse.items.RMItem
import com.dalnobex.event.networking.response.syncresponse.items.RMRole
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.pivot.RMLectureSpeaker
import com.dalnobex.event.networking.response.syncresponse.pivot.RMSessionSpeaker
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.ui.b2b.agenda.model.DateGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.GeneralGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.ui.speaker.list.SpeakerListContract
import com.dalnobex.event.ui.speaker.list.SpeakerListPresenter
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSection
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which speakers the speakers lists show, and under which headers. */
@RunWith(RobolectricTestRunner::class)
class SpeakerListPresenterTest {

    /**
     * Only the RealmResults and ListItem overloads of populateSpeakerList record rows; every other
     * member does nothing or returns null, false or a fixed value.
     */
    private class ListView : SpeakerListContract.View {
        var rows = listOf<String>()
        override fun populateSpeakerList(mSections: SparseArray<SpeakerSection>, speakers: RealmResults<RMSpeaker>) {
            // Names come first, then each header is inserted at its key. SparseArray walks keys in
            // ascending order, so a key is the header's index in the final list. For example,
            // names [Anna Berg, Sara Lind] with sections {0: A, 2: S} become [A, Anna Berg] plus
            // Sara Lind, then [A, Anna Berg, S, Sara Lind].
            rows = speakers.map { it.fullName }.toMutableList().apply {
                for (i in 0 until mSections.size()) add(mSections.keyAt(i), mSections.valueAt(i).title)
            }
        }
        /**
         * Ignored, so a presenter path that used this overload would leave rows unchanged.
         */
        override fun populateSpeakerList(mSections: SparseArray<SpeakerSection>, speakers: RealmList<RMSpeaker>) {}
        override fun populateSpeakerList(speakers: RealmList<ListItem>) {
            // A DateGenericItem's date is taken as a header title, and any other item is cast to
            // GeneralGenericItem holding an RMSpeaker. An item of another type would throw
            // ClassCastException.
            rows = speakers.map { if (it is DateGenericItem<*>) it.date as String else ((it as GeneralGenericItem<*>).data as RMSpeaker).fullName }
        }
        override fun swipeRefreshing(refreshing: Boolean) {}
        override fun emptyLayoutVisibility(visibility: Boolean) {}
        override fun onTrackMenuItemValidate(count: Int) {}
        override fun updateCategoryList(sortByTypeId: Int, categoryList: MutableList<SessionFilterDetail>) {}
        override fun navigateToDetailScreen(speakerId: Int, registrationId: Int, recommendation: Int) {}
        override fun dropDownEnabled(enabled: Boolean) {}
        override fun filterVisibility(visibility: Boolean) {}
        override fun showProgressDialog(message: String?) {}
        override fun showProgressDialog(messageRes: Int) {}
        override fun hideProgressDialog() {}
        override fun showToastMessage(message: String?) {}
        override fun showToastMessage(messageRes: Int) {}
        override fun showCustomMessage(message: String?, isSuccess: Boolean) {}
        /**
         * Resolves real app strings, so header text that comes from resources reaches rows
         * unchanged.
         */
        override fun getStringRes(resId: Int): String = RuntimeEnvironment.getApplication().getString(resId)
        override fun getAppPreferenceManager(): AppPreferences? = null
        override fun getEditionPreferences(): EditionPreferences? = null
        override fun isNetworkConnected() = false
        override fun getSQLiteDatabase(): SQLiteDatabase? = null
        override fun getAppUniqueId() = "device"
    }

    /**
     * JUnit builds a new test instance for each test, so every test starts with empty rows and its
     * own presenter.
     */
    private val view = ListView()
    private val presenter = SpeakerListPresenter(view)

    /**
     * Course 1 holds session 1 and its lecture 1: Sara chairs the session and speaks in the lecture
     * without a role, Anna speaks there, Lena (unpublished) too; Ben is in course 2 only.
     */
    @Before
    fun store() {
        Realm.getDefaultInstance().executeTransaction { realm ->
            fun session(id: Int) = RMSession().apply { this.id = id; editionId = 7; itemsList = RealmList(RMItem().apply { this.id = id; editionId = 7 }) }
            val session = session(1)
            val lecture = RMLecture().apply { id = 1; editionId = 7; this.session = session }
            // Speakers are published unless published is passed as 0.
            fun speaker(id: Int, first: String, last: String, published: Int = 1) = RMSpeaker().apply {
                this.id = id; editionId = 7; speakerFirstName = first; speakerLastName = last; this.published = published
            }
            val sara = speaker(1, "Sara", "Lind").apply { sessions = RealmList(session); lectures = RealmList(lecture) }
            val anna = speaker(4, "Anna", "Berg").apply { lectures = RealmList(lecture) }
            val lena = speaker(3, "Lena", "Holm", published = 0).apply { sessions = RealmList(session) }
            val ben = speaker(2, "Ben", "Ali").apply { sessions = RealmList(session(2)) }
            // The lecture and sessions reached through the speakers are written with them; the
            // link rows below refer to the same ids.
            realm.insertOrUpdate(listOf(sara, anna, lena, ben))
            val chair = RMRole().apply { id = 2; name = "Chair" }
            realm.insertOrUpdate(RMSessionSpeaker().apply { id = 1; speaker = sara; this.session = session; role = chair })
            // This lecture link has no role, unlike Anna's link below.
            realm.insertOrUpdate(RMLectureSpeaker().apply { id = 1; speaker = sara; this.lecture = lecture })
            realm.insertOrUpdate(RMLectureSpeaker().apply { id = 2; speaker = anna; this.lecture = lecture; role = RMRole().apply { id = 1; name = "Speaker" } })
        }
    }

    @Test
    fun byNameTheCoursesPublishedSpeakersGoUnderTheirInitials() {
        // Lena (unpublished) and Ben (only in session 2) are left out. Each remaining speaker sits
        // under the initial of the first name: A for Anna Berg, S for Sara Lind.
        presenter.fetchSpeakers(1, 7, R.id.sort_by_alphabet, false)
        assertEquals(listOf("A", "Anna Berg", "S", "Sara Lind"), view.rows)
    }

    @Test
    fun byRoleASpeakerStandsUnderEachRoleOfHisLinksAndUnderOtherWhereALinkHasNone() {
        presenter.fetchSpeakers(1, 7, R.id.sort_by_role, false)
        // Sara appears twice: under Chair for her session link and under Other for her lecture
        // link without a role. Anna appears once, under her link's Speaker role.
        assertEquals(listOf("Chair", "Sara Lind", "Other", "Sara Lind", "Speaker", "Anna Berg"), view.rows)
    }
}
