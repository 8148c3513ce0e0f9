/*
 * A fragment despite its name, made through newInstance with the speaker and registration ids as
 * arguments. onViewCreated builds one adapter per tab, then asks the presenter for the speaker.
 * The answers arrive in onBindSpeakerDetail, the two list binds and onPrepareTabs, which shows the
 * selected tab. Taps change the agenda or the favourite through the presenter, or open a lecture
 * or session fragment in HomePageActivity.
 */
package com.dalnobex.event.ui.speaker.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.schedulemeeting.ScheduleMeeting
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.event.ui.session.list.adapter.HomeSessionListAdapter
import com.dalnobex.event.utils.ViewUtils
import com.dalnobex.event.utils.loadWithPlaceHolder
import io.realm.RealmList
import io.realm.RealmResults

/**
 * A speaker's detail, shown by the home screen: photo, name and title, the speaker's lectures
 * (each can go to My agenda) and sessions, and the favourite button.
 */
class SpeakerDetailActivity : BaseFragment(), SpeakerDetailContract.View {

    /**
     * Set at the end of onViewCreated; clicks and onDestroyView call it with ?. and so do nothing
     * without it.
     */
    private var presenter: SpeakerDetailContract.Presenter? = null
    private var speakerId = 0
    private var registrationId = 0
    private var speakerDetail: RMSpeaker? = null

    /**
     * Set in onViewCreated before showTab can first run; showTab uses rvLecture, rvSession and
     * textErrorMsg.
     */
    private lateinit var rvLecture: RecyclerView
    private lateinit var rvSession: RecyclerView
    private lateinit var tabs: TabLayout
    private lateinit var textErrorMsg: TextView
    private lateinit var btnFavorite: ImageButton
    private var lectureListAdapter: SpeakerLectureListAdapter? = null
    private var sessionListAdapter: HomeSessionListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_speaker_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was made without arguments; a missing key reads
        // as 0.
        speakerId = requireArguments().getInt(SPEAKER_ID)
        registrationId = requireArguments().getInt(REGISTRATION_ID)
        createThemedToolbar(view.findViewById<Toolbar>(R.id.toolbar), view.findViewById<AppCompatTextView>(R.id.toolbar_title),
            getString(R.string.speaker_details), true)
        view.findViewById<View>(R.id.layout_header).setBackgroundColor(mPrimaryColor)
        textErrorMsg = view.findViewById(R.id.text_error_msg)
        btnFavorite = view.findViewById(R.id.btn_favorite)
        tabs = view.findViewById(R.id.tabs)
        tabs.setSelectedTabIndicatorColor(mPrimaryColor)

        lectureListAdapter = SpeakerLectureListAdapter(requireContext(), onLectureClickListener).apply {
            setPrimaryColor(mPrimaryColor)
            // Copied once from the host activity; a later login does not reach this adapter.
            isLoggedIn = baseActivity.isLoggedIn
        }
        rvLecture = view.findViewById<RecyclerView>(R.id.rv_lecture).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = lectureListAdapter
        }
        sessionListAdapter = HomeSessionListAdapter(requireContext(), onSessionClickListener).apply { setPrimaryColor(mPrimaryColor) }
        rvSession = view.findViewById<RecyclerView>(R.id.rv_session).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = sessionListAdapter
        }
        // Only a change of tab redraws, and reselecting a tab does nothing; the first display
        // comes from onPrepareTabs.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Made after the adapters and the tab listener exist, since the presenter's answers bind
        // into them.
        presenter = SpeakerDetailPresenter(this)
        presenter?.fetchSpeakerDetail(speakerId)
    }

    override fun onDestroyView() {
        // Cancels the request first, while the views that it would fill still exist.
        presenter?.cancelApiCall()
        presenter?.onViewDestroy()
        super.onDestroyView()
    }

    /** Tab 0 lists the lectures, tab 1 the sessions; an empty list says so instead. */
    private fun showTab(position: Int) {
        // count is null when an adapter is missing; null is not 0, so the message stays hidden.
        // Example: tab 1 with 0 sessions shows the empty session list and the "no sessions" text.
        val count = if (position == 0) lectureListAdapter?.itemCount else sessionListAdapter?.itemCount
        // A position other than 0 or 1 hides both lists.
        rvLecture.visibility = if (position == 0) View.VISIBLE else View.GONE
        rvSession.visibility = if (position == 1) View.VISIBLE else View.GONE
        textErrorMsg.text = getString(if (position == 0) R.string.no_lectures_found else R.string.no_sessions_found)
        textErrorMsg.visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    override fun sessionProgressVisibility(visibility: Boolean) {
        // requireView throws if this is called after the view is destroyed.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onBindSpeakerDetail(speakerDetail: RMSpeaker) {
        this.speakerDetail = speakerDetail
        val view = requireView()
        // Only an empty full name falls back to name; a full name of spaces is shown as it is.
        view.findViewById<TextView>(R.id.text_speaker_name).text =
            speakerDetail.fullNameWithSalutation.ifEmpty { speakerDetail.name }
        view.findViewById<TextView>(R.id.text_speaker_title).apply {
            // Drops null and blank parts and joins the rest with ", ". A title "CEO" with no
            // entity gives "CEO"; with both missing the text is empty and the view is hidden.
            text = ViewUtils.fromHtml(listOfNotNull(speakerDetail.speakerTitle, speakerDetail.entity)
                .filter { it.isNotBlank() }.joinToString(", "))
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
        view.findViewById<ImageView>(R.id.img_speaker)
            .loadWithPlaceHolder("${baseActivity.storageUrl()}${speakerDetail.speakerImage}", R.drawable.speakers_place_holder)
        // Only status 1 counts as favourite; a speaker with no favourite record shows as not
        // favourite.
        showFavorite(speakerDetail.favoriteSpeaker?.status == 1)
        btnFavorite.setOnClickListener {
            // Reads the stored status at each tap and asks for its opposite; the button's look is
            // not consulted.
            presenter?.changeFavorite(speakerDetail, speakerDetail.favoriteSpeaker?.status != 1)
        }
    }

    /** A favourite speaker's button is filled with the edition's colour. */
    private fun showFavorite(favorite: Boolean) {
        // Grey when the speaker is not a favourite; isSelected also lets a selector drawable
        // follow the state.
        btnFavorite.setColorFilter(if (favorite) mPrimaryColor else ContextCompat.getColor(requireContext(), R.color.md_grey_300))
        btnFavorite.isSelected = favorite
    }

    override fun onBindSpeakerSessionList(sessions: RealmList<RMSession>) {
        sessionListAdapter?.addItems(sessions)
    }

    override fun onBindSpeakerLectureRealmResultList(lectures: RealmResults<RMLecture>) {
        lectureListAdapter?.addRealmResultItems(lectures)
    }

    override fun onPrepareTabs() {
        // selectedTabPosition is -1 while no tab is selected; clamping it shows the lectures tab.
        showTab(tabs.selectedTabPosition.coerceAtLeast(0))
    }

    override fun updateAgendaSuccess(position: Int, lecture: RMLecture) {
        // Redraws only the row at position; lecture itself is not used.
        lectureListAdapter?.notifyItemChanged(position)
    }

    override fun favoriteUpdated(favorite: Boolean, message: String) {
        showFavorite(favorite)
        showCustomMessage(message, true)
    }

    /** The meeting types come back only when this screen asks for them, which it does not. */
    override fun proceedToScheduleMeeting(userId: Int, scheduleMeeting: ScheduleMeeting) {}

    /**
     * No-op: nothing on this screen follows a stored user detail.
     */
    override fun onUserDetailSaved() {}

    /**
     * No-op: this screen has no meeting list.
     */
    override fun onMeetingsSaved(meetings: List<Meeting>) {}

    /**
     * Routes the view's showCustomMessage to BaseFragment's version.
     */
    override fun showCustomMessage(message: String?, isShowSnackBar: Boolean) = super.showCustomMessage(message, isShowSnackBar)

    /** The agenda icon adds the lecture to My agenda or takes it out; the row opens the lecture. */
    private val onLectureClickListener = OnRecyclerViewClickListener { model, _, view, position ->
        val lecture = model as RMLecture
        if (view.id == R.id.img_agenda) {
            // Status 1 marks a lecture already in the agenda, which is then sent as 3; otherwise 1
            // is sent, so the icon toggles.
            val added = lecture.agenda?.status == 1
            presenter?.updateAgenda(editionID, lecture, if (added) 3 else 1, position)
        } else {
            (requireActivity() as HomePageActivity).showFragment(LectureDetailActivity.newInstance(lecture.id, lecture.name, position))
        }
    }

    /**
     * Any tap in a session row opens its detail; a null name is passed as an empty string.
     */
    private val onSessionClickListener = OnRecyclerViewClickListener { model, _, _, _ ->
        val session = model as RMSession
        (requireActivity() as HomePageActivity).showFragment(SessionDetailActivity.newInstance(session.id, session.name ?: ""))
    }

    companion object {
        /**
         * Argument keys shared by newInstance and onViewCreated.
         */
        const val SPEAKER_ID = "speaker_id"
        const val REGISTRATION_ID = "registration_id"

        /**
         * Lets Java call newInstance on the class itself.
         */
        @JvmStatic
        fun newInstance(speakerId: Int, registrationId: Int): SpeakerDetailActivity = SpeakerDetailActivity().apply {
            arguments = Bundle().apply {
                putInt(SPEAKER_ID, speakerId)
                putInt(REGISTRATION_ID, registrationId)
            }
        }
    }
}
