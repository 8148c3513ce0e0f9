/*
 * Exercises RealmSingleton's static helpers on a Robolectric-run Realm: synchronous and
 * asynchronous inserts, lookups by a column, copies, counts, sorted fetches, timestamps and
 * deletes by column. Each test starts from empty RMAppEdition and RMVotingAnswer tables. Rows are
 * built with edition and answer, which set editionId 7, and questionId 5 for answers, so those
 * filters match every row. The tests show that status 3 rows are hidden from RMVotingAnswer
 * queries but not from RMAppEdition ones.
 */
package com.dalnobex.event.dao.db

import android.os.Looper
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer
import com.dalnobex.event.utils.DateTimeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RealmSingletonTest {

    /**
     * Runs before each test, so counts and orders see only the rows that test inserts.
     */
    @Before
    fun emptyTables() {
        RealmSingleton.deleteRealmTable(RMAppEdition::class.java)
        RealmSingleton.deleteRealmTable(RMVotingAnswer::class.java)
    }

    private fun edition(id: Int, name: String, status: Int = 1, order: Int = 0) =
        RMAppEdition().apply { this.id = id; this.name = name; this.status = status; this.order = order; editionId = 7 }

    private fun answer(id: String, optionId: Int, status: Int, synced: Boolean, updatedAt: Date) = RMVotingAnswer().apply {
        this.id = id; questionId = 5; this.optionId = optionId; editionId = 7
        this.status = status; isSynced = synced; this.updatedAt = updatedAt
    }

    @Test
    fun recordsAreStoredUpdatedInPlaceAndFoundByTheirColumns() {
        RealmSingleton.insertObjectSyncT(edition(1, "Spring"))
        // The second list reuses id 1, so that row is replaced rather than added: the count is 2,
        // not 3, and id 1 has the later name.
        RealmSingleton.insertListSyncT(listOf(edition(1, "Spring fair"), edition(2, "Autumn")))
        assertEquals(2, RealmSingleton.getTableCountAsInt(RMAppEdition::class.java))
        assertEquals("Spring fair", RealmSingleton.selectRecordAsJavaModel(RMAppEdition::class.java, "id", 1)?.name)

        // The copy is detached from the store, so renaming it leaves the stored row's "Autumn" as
        // it was.
        val copy = RealmSingleton.selectRecordAsCopy(RMAppEdition::class.java, "id", 2)!!
        copy.name = "changed"
        assertEquals("Autumn", RealmSingleton.selectRecordAsJavaModel(RMAppEdition::class.java, "id", 2)?.name)

        var saved = false
        RealmSingleton.insertObjectAsync(edition(3, "Winter"), object : RealmSingleton.RealmCallBack {
            override fun onSuccess() { saved = true }
            // Rethrows, so a failed write surfaces with its own error rather than as a bare
            // assertion failure.
            override fun onFailed(error: Throwable) = throw error
        })
        // The async callback runs on the main looper. The loop sleeps and idles that looper up to
        // 200 times, about 2 s, until onSuccess has set the flag.
        repeat(200) { if (!saved) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(saved)
        assertEquals("Winter", RealmSingleton.selectRecordAsJavaModel(RMAppEdition::class.java, "id", 3)?.name)
    }

    @Test
    fun rowsWithStatusThreeAreLeftOutOfSyncedModelsAndDeletedByStatus() {
        val now = Date()
        RealmSingleton.insertListSyncT(listOf(answer("a", 9, 1, true, now), answer("b", 4, 2, true, now), answer("c", 1, 3, true, now)))
        RealmSingleton.insertObjectSyncT(edition(1, "Closed", status = 3))

        // Sorted by optionId ascending, "b" (4) comes before "a" (9). "c" has status 3 and is
        // absent.
        val sorted = RealmSingleton.fetchRealmResults(RMVotingAnswer::class.java, "editionId", 7, "optionId")
        assertEquals(listOf("b", "a"), sorted.map { it.id })
        // All three rows have questionId 5, but "c" has status 3, so the active count is 2.
        assertEquals(2, RealmSingleton.getActiveCountOnly(RMVotingAnswer::class.java, "questionId", 5))
        // Only "c" has optionId 1, and its status 3 hides it even from a single-record lookup.
        assertNull(RealmSingleton.selectRecordAsCopy(RMVotingAnswer::class.java, "optionId", 1))
        // Models that are not synced keep their status-3 rows.
        assertEquals("Closed", RealmSingleton.selectRecordAsCopy(RMAppEdition::class.java, "id", 1)?.name)

        // Deletes "c" by its status. The fetch with no filter or sort is sorted here before
        // comparing.
        RealmSingleton.deleteRowsFromTable(RMVotingAnswer::class.java, "status", 3)
        assertEquals(listOf("a", "b"), RealmSingleton.fetchRealmResults(RMVotingAnswer::class.java).map { it.id }.sorted())
    }

    @Test
    fun timestampsGiveTheNewestSyncedRowOfTheEdition() {
        // With no rows for edition 7, an all-zero date string is returned.
        assertEquals("0000-00-00 00:00:00", RealmSingleton.getUpdatedAt(RMVotingAnswer::class.java, 7))
        val older = Date(1_600_000_000_000)
        val newer = Date(1_700_000_000_000)
        // "a" is synced and older; "b" is unsynced and newer.
        RealmSingleton.insertListSyncT(listOf(answer("a", 1, 1, true, older), answer("b", 2, 1, false, newer)))

        // Only synced rows of edition 7 count here, so the older time of "a" is returned even
        // though "b" is newer.
        assertEquals(DateTimeUtil.getFormattedString(older), RealmSingleton.getUpdatedAt(RMVotingAnswer::class.java, 7))
        // getTimeStamp on updatedAt does not filter by the sync flag in this case and yields the
        // newer time of "b".
        assertEquals(DateTimeUtil.getFormattedString(newer), RealmSingleton.getTimeStamp(RMVotingAnswer::class.java, "updatedAt"))
    }
}
