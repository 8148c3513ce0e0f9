/*
 * Shows the meeting's day and place and loads the free slots into a TimeSlotsAdapter in edit mode.
 * On submit it posts the first checked slot as a ProposeNewTime body. The slot request answers
 * through a main-looper handler, and the proposal answers through NetworkController callbacks. On
 * success the returned meeting is written to Realm and only its id goes back in the result. On any
 * failure a message is shown and the screen stays open.
 */
package com.dalnobex.event.ui.b2b.agenda.actions

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.master.MasterB2BDataManager
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.schedulemeeting.TimeSlots
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step2.adapter.TimeSlotsAdapter
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.utils.ControlUtil

/**
 * Offers the free slots of a meeting's day and place (from v2/meeting-slots, for its invitee) and
 * proposes the chosen one as the meeting's new time; the meeting that the server answers is stored
 * and the screen returns RESULT_OK with it.
 */
class ProposeNewTimeActivity : BaseActivity(), OnRecyclerViewClickListener {

    /**
     * Assigned in onCreate before getAppEditionDetail. onApplyTheme calls setPrimaryColor on it,
     * so a theme applied before assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: TimeSlotsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_propose_new_time)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_time_slots)
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView)
        adapter = TimeSlotsAdapter(true, this, this).apply { isEditMode = true }
        recyclerView.adapter = adapter
        // Missing extras are dropped before joining. For example, date "12 Mar" and location "Hall
        // A" with no sub-location give "12 Mar , Hall A".
        findViewById<TextView>(R.id.text_meeting_place).text = listOfNotNull(
            intent.getStringExtra("selected_date_for_ui"), intent.getStringExtra("location_name"), intent.getStringExtra("sub_location_name")
        ).joinToString(" , ")
        getAppEditionDetail()
        findViewById<Button>(R.id.btn_submit).setOnClickListener { propose() }
        fetchSlots()
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        createThemedToolbar(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), getString(R.string.propose_new_time), true)
        adapter.setPrimaryColor(mPrimaryColor)
    }

    private fun fetchSlots() {
        // The dialog is hidden in receiveMessage on both success and failure. Missing int extras
        // are sent as 0, and a missing date or duration as an empty string.
        showProgressDialog(getString(R.string.please_wait))
        // The data manager gives each slot its times in the user's zone, as scheduling's step 2 shows them.
        MasterB2BDataManager(this).getMeetingSlots(
            intent.getIntExtra("location_id", 0), intent.getIntExtra("sub_location_id", 0),
            intent.getStringExtra("selected_date").orEmpty(), intent.getStringExtra("selected_duration").orEmpty(),
            intent.getIntExtra("invitee_id", 0),
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(this) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    hideProgressDialog()
                    // isSuccess and message are read after the super call. On success msg.obj is
                    // cast unchecked to List<TimeSlots> and the slots are added to the adapter.
                    if (isSuccess) adapter.addItems(msg.obj as List<TimeSlots>) else showCustomMessage(message, false)
                }
            }))
    }

    private fun propose() {
        // Only the first checked slot is proposed; with none checked, a message is shown and
        // nothing is sent.
        val slot = adapter.checkedList.firstOrNull() ?: return showCustomMessage(getString(R.string.select_a_time), false)
        val body = ProposeNewTime().apply {
            token = appToken
            editionId = editionID
            meetingId = intent.getIntExtra("meeting_id", 0)
            dateOfMeeting = slot.date
            startOfMeeting = slot.starts
            endOfMeeting = slot.ends
        }
        showProgressDialog(getString(R.string.please_wait))
        NetworkController.getInstance().NetworkCall(
            NetworkController.getInstance().b2BApi.proposeNewTime(body),
            object : IApiResponse<BaseResponse<Meeting>> {
                override fun onSuccess(response: BaseResponse<Meeting>) {
                    hideProgressDialog()
                    // The meeting is stored before the result is set, so it is in Realm by the
                    // time the caller receives its id.
                    RealmSingleton.getRealm().executeTransaction { it.insertOrUpdate(response.data) }
                    setResult(RESULT_OK, Intent().putExtra("meeting_id", response.data.meetingId))
                    finish()
                }

                override fun onError(throwable: Throwable) {
                    hideProgressDialog()
                    // localizedMessage may be null, and then showCustomMessage gets null.
                    showCustomMessage(throwable.localizedMessage, false)
                }
            })
    }

    /**
     * Row clicks need no handling here, because propose reads the adapter's checkedList.
     */
    override fun onItemViewClick(obj: Any?, parent: ViewGroup?, view: View?, position: Int) {}
}
