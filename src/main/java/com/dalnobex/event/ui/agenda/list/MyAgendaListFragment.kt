/*
 * Builds the agenda page from two adapters joined in one list, with the mixed day entries first
 * and the added session days after. Creating the view starts the presenter's meeting fetch once.
 * onResume redraws at once from the store, and each presenter answer, whether data or empty,
 * redraws again, so stored rows show before the server replies. Clicks open details through
 * HomePageActivity. The binding lives from onCreateView to onDestroyView, where the presenter is
 * first detached and its calls cancelled.
 */
package com.dalnobex.event.ui.agenda.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.databinding.MeetingsFragmentBinding
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.ui.agenda.multiviewagenda.AgendaWithMeeting
import com.dalnobex.event.ui.agenda.multiviewagenda.AgendasAndMeetingsSubListSingleAdapter
import com.dalnobex.event.ui.agenda.sessions.AgendaSessionsListAdapter
import com.dalnobex.event.ui.b2b.agenda.detail.MeetingDetailFragment
import com.dalnobex.event.ui.b2b.agenda.list.MeetingListContract
import com.dalnobex.event.ui.b2b.agenda.list.MeetingListPresenter
import com.dalnobex.event.ui.b2b.agenda.model.GeneralGenericItem
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.event.utils.ControlUtil

/**
 * My agenda's first page: the user's meeting requests, then each day's reserved times, lectures
 * and meetings in one list, then the days of the sessions that the user added. The user's meetings
 * come from the server into the store first (the meeting lists' presenter); a lecture, session or
 * meeting opens its detail.
 */
class MyAgendaListFragment : BaseFragment(), MeetingListContract.View {

    /**
     * Null outside the view's life, so store callbacks that arrive after onDestroyView find no
     * view to fill.
     */
    private var binding: MeetingsFragmentBinding? = null
    private var agendaAdapter: AgendasAndMeetingsSubListSingleAdapter? = null
    private var sessionsAdapter: AgendaSessionsListAdapter? = null
    /**
     * Made once with the fragment; onResume reattaches it because onDestroyView detaches it while
     * the fragment itself lives on.
     */
    private val presenter = MeetingListPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MeetingsFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = binding!!.rvMeetings
        ControlUtil.getInstance().setUpLinearRecyclerView(list, RecyclerView.VERTICAL, true)
        agendaAdapter = AgendasAndMeetingsSubListSingleAdapter(getSelectedTimeZone(), false, requireContext(), onItemClickListener).apply {
            setRegistrationNumber(getRegistrationNumber())
            setPrimaryColor(mPrimaryColor)
        }
        sessionsAdapter = AgendaSessionsListAdapter(false, requireContext(), null, onSessionClickListener).apply {
            isLoggedIn = baseActivity.isLoggedIn
            setPrimaryColor(mPrimaryColor)
        }
        // ConcatAdapter draws every agendaAdapter row before any sessionsAdapter row.
        list.adapter = ConcatAdapter(agendaAdapter, sessionsAdapter)
        // Requested only in onViewCreated, so returning from the background redraws from the store
        // without fetching again.
        presenter.fetchMeetings(appToken, getEditionID())
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewAttached(this)
        showAgenda()
    }

    private fun showAgenda() {
        var sessionDays = false
        // sessionDays carries the session query's success into the entries' callback below, as far
        // as that callback has run by then, so sessions alone can hide the empty state.
        SessionDao(this).getAgendaSessionGroupByDate(getEditionID(), false) { sessions ->
            sessionsAdapter?.addItems(sessions.list)
            sessionDays = sessions.isSuccess
        }
        SessionDao(this).getAgendaWithMeetingsMultiViewSingleRecycler(getEditionID()) { result ->
            val empty = binding?.emptyLayout ?: return@getAgendaWithMeetingsMultiViewSingleRecycler
            agendaAdapter?.addItems(result.list)
            // For example, with no lectures or meetings but one session day, isSuccess is false
            // and sessionDays true, so the empty layout is hidden.
            empty.visibility = if (result.isSuccess || sessionDays) View.GONE else View.VISIBLE
            empty.fillVectorColor(R.drawable.ic_no_lectures, mPrimaryColor)
            empty.setTitle(getString(R.string.my_agenda))
            empty.setSubTitle(getString(R.string.wait_for_some_time_and_retry))
        }
    }

    /**
     * Only GeneralGenericItem rows holding an AgendaWithMeeting react. A lecture wins over a
     * meeting, and an accepted meeting over a pending request, while entries holding only a
     * reservation or a session reach else and open nothing.
     */
    private val onItemClickListener = OnRecyclerViewClickListener { item, _, _, _ ->
        val entry = (item as? GeneralGenericItem<*>)?.data as? AgendaWithMeeting ?: return@OnRecyclerViewClickListener
        val lecture = entry.lectureDetail
        val meeting = entry.meeting ?: entry.pendingMeeting
        val screen = when {
            lecture != null -> LectureDetailActivity.newInstance(lecture.id, lecture.name, 0)
            meeting != null -> MeetingDetailFragment.newInstance(meeting.meetingId)
            else -> return@OnRecyclerViewClickListener
        }
        (requireActivity() as HomePageActivity).showFragment(screen)
    }

    private val onSessionClickListener = OnRecyclerViewClickListener { item, _, _, _ ->
        val session = item as? RMSession ?: return@OnRecyclerViewClickListener
        (requireActivity() as HomePageActivity).showFragment(SessionDetailActivity.newInstance(session.id, session.name))
    }

    /**
     * Ignores the passed list and rereads the store, where the presenter has put the meetings.
     */
    override fun populateMeeting(meetings: List<Meeting>) = showAgenda()

    /**
     * The flag is not used: whatever the fetch found, the loader closes and the page redraws from
     * the store.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        hideLoader()
        showAgenda()
    }

    override fun showLoader(message: String) = showProgressDialog(message)

    override fun hideLoader() = hideProgressDialog()

    override fun showErrorMessage(message: String?) = showCustomMessage(message, false)

    override fun swipeRefreshing(refreshing: Boolean) {}

    /**
     * Stops the presenter from calling back and drops its pending requests before the binding is
     * cleared.
     */
    override fun onDestroyView() {
        presenter.onViewDestroy()
        presenter.cancelApiCalls()
        binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = MyAgendaListFragment()
    }
}
