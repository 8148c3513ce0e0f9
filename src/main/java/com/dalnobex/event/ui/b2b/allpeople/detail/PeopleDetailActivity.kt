/*
 * A BaseFragment that reads the person from Realm by its registration_id argument and fills in the
 * name, company, country and type. It takes the favourite state from stored FavoritePeople rows,
 * and only then creates the presenter and asks it for meetings through fetchDataFromRealm and
 * getMeetingHistory. The presenter calls back through the View methods: updateFavoriteIcon sets
 * the star, proceedToScheduleMeeting opens ScheduleMeetingActivity for a result, populateMeeting
 * rebuilds the list, and navigateToMeetingScreen opens the room's link or says the meeting has not
 * started. A successful booking runs getMeetingHistory again.
 */
package com.dalnobex.event.ui.b2b.allpeople.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.favpeople.FavoritePeople
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.b2b.schedulemeeting.ScheduleMeeting
import com.dalnobex.event.ui.b2b.schedulemeeting.ScheduleMeetingActivity
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.getPersonaName

/**
 * A B2B participant's profile, shown as a screen of the home's current tab: who the person is,
 * the favourite toggle, scheduling a meeting and the meetings held with this person.
 */
class PeopleDetailActivity : BaseFragment(), PeopleDetailContract.View {

    /** Told to load the meetings again once a meeting has been booked. */
    interface ReloadMeetingListingApi {
        fun reloadApi()
    }

    /**
     * Stays null when the person is not found, since onViewCreated returns before creating it;
     * every use goes through ?.
     */
    private var presenter: PeopleDetailPresenter? = null
    /**
     * A detached copy of the stored person. It is null when none is stored, and then scheduling
     * and its results are ignored.
     */
    private var people: AllPeople? = null
    /**
     * Mirrors the star's state. A tap sends favorite 1 when it is true and 0 when it is false, and
     * updateFavoriteIcon keeps it current.
     */
    private var isFavorite = false
    private lateinit var btnFavorite: ImageButton
    private lateinit var layoutMeetings: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_people_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseActivity.createThemedToolbar(view.findViewById<Toolbar>(R.id.toolbar), view.findViewById(R.id.toolbar_title), getString(R.string.people_details), true)
        btnFavorite = view.findViewById(R.id.img_favorite)
        layoutMeetings = view.findViewById(R.id.layout_meetings)
        // requireArguments throws if the fragment was built without arguments. newInstance always
        // sets them, and a missing key reads as 0.
        val registrationId = requireArguments().getInt(REGISTRATION_ID)
        people = RealmSingleton.selectRecordAsJavaModel(AllPeople::class.java, "registrationId", registrationId)
            ?.let { RealmSingleton.getRealm().copyFromRealm(it) }
        val person = people ?: run {
            showCustomMessage(getString(R.string.person_detail_not_found), false)
            // Returning here leaves the fields empty and sets no click listeners and no presenter.
            return
        }
        view.findViewById<TextView>(R.id.text_name).text = person.completeName
        // Only the parts that are present are joined; a company "Acme" with no country shows
        // "Acme" alone.
        view.findViewById<TextView>(R.id.text_title).text =
            listOfNotNull(person.entityName, person.country?.countryName).joinToString(", ")
        view.findViewById<TextView>(R.id.txt_person_type).apply {
            // The group's name wins over the persona name when a group is set.
            text = person.groupDetail?.name ?: person.mobilePersona.getPersonaName()
            setTextColor(ColorUtil.getIntColor(person.groupDetail?.color ?: person.screenColor, mPrimaryColor))
        }
        // Any stored FavoritePeople row with this registrationId marks the person as a favourite.
        isFavorite = RealmSingleton.checkCount(FavoritePeople::class.java, "registrationId", registrationId) > 0
        updateFavoriteIcon(isFavorite)
        btnFavorite.setOnClickListener {
            // Both server calls use the person's userId, not the registrationId.
            presenter?.callFavoriteApi(appToken, editionID, person.userId, if (isFavorite) 1 else 0)
        }
        view.findViewById<View>(R.id.btn_schedule_meeting).setOnClickListener {
            presenter?.callGetMeetingTypeApi(appToken, editionID, person.userId)
        }
        presenter = PeopleDetailPresenter(this)
        presenter?.fetchDataFromRealm(person.userId)
        presenter?.getMeetingHistory(appToken, editionID, person.userId)
    }

    override fun showSuccessMessage(message: String?) = showCustomMessage(message, true)

    override fun showErrorMessage(message: String?) = showCustomMessage(message, false)

    override fun updateFavoriteIcon(isFavorite: Boolean) {
        // Storing the flag here keeps the next tap's 0 or 1 in step with the state shown.
        this.isFavorite = isFavorite
        btnFavorite.isSelected = isFavorite
        btnFavorite.setColorFilter(if (isFavorite) mPrimaryColor else ColorUtil.getIntColor("#9E9E9E", mPrimaryColor))
    }

    override fun proceedToScheduleMeeting(scheduleMeeting: ScheduleMeeting) {
        val person = people ?: return
        // Request code 18 is matched in onActivityResult to load the meetings again.
        startActivityForResult(ScheduleMeetingActivity.newIntent(requireContext(), scheduleMeeting, person.registrationId), SCHEDULE_MEETING)
    }

    /** A booked meeting: the meetings with this person are loaded again. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val person = people ?: return
        // Cancelled bookings and other request codes are ignored.
        if (requestCode == SCHEDULE_MEETING && resultCode == Activity.RESULT_OK) presenter?.getMeetingHistory(appToken, editionID, person.userId)
    }

    /** One row a meeting: its day and start; a row opens the meeting's online room. */
    override fun populateMeeting(meetings: List<Meeting>) {
        // The presenter can answer after the fragment is detached, when requireContext would
        // throw.
        if (!isAdded) return
        // Cleared first so that a second load does not add the rows twice.
        layoutMeetings.removeAllViews()
        // Sorting compares the raw date and start strings, which in yyyy-MM-dd and HH:mm:ss form
        // order chronologically. A start of "09:30:00" comes before "14:00:00" on the same day.
        meetings.sortedWith(compareBy({ it.dateOfMeeting }, { it.startOfMeeting })).forEach { meeting ->
            layoutMeetings.addView(TextView(requireContext()).apply {
                // The UTC start in the user's zone, as the meeting lists show it.
                text = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(meeting.dateOfMeeting + " " + meeting.startOfMeeting,
                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm aa", getSelectedTimeZone())
                // setPadding takes pixels, so this spacing does not scale with screen density.
                setPadding(0, 16, 0, 16)
                // Each row asks the presenter whether that meeting can be joined yet.
                setOnClickListener { presenter?.validateJoinMeeting(appToken, editionID, meeting.meetingId) }
            })
        }
    }

    override fun navigateToMeetingScreen(validateJoinMeeting: ValidateJoinMeeting) {
        if (!isAdded) return
        // A false flag opens no link and shows the not-started message instead.
        if (validateJoinMeeting.flag) {
            NetworkUtil.openChromeBrowser(requireActivity(), validateJoinMeeting.url, mPrimaryColor, false, baseActivity.getAppEdition().name)
        } else {
            showCustomMessage(getString(R.string.meeting_not_started_yet), false)
        }
    }

    override fun onDestroy() {
        presenter?.cancelApiCall()
        presenter?.onViewDestroy()
        super.onDestroy()
    }

    companion object {
        private const val REGISTRATION_ID = "registration_id"
        private const val RECOMMENDATION = "recommendation"
        private const val FROM_EXHIBITOR = "from_exhibitor"
        private const val SCHEDULE_MEETING = 18

        /** recommendation tells how the person was found (2 the list, 3 a search), kept for booking. */
        @JvmStatic
        @JvmOverloads
        fun newInstance(registrationId: Int, recommendation: Int = 0, fromExhibitor: Boolean = false): PeopleDetailActivity =
            PeopleDetailActivity().apply {
                arguments = Bundle().apply {
                    putInt(REGISTRATION_ID, registrationId)
                    putInt(RECOMMENDATION, recommendation)
                    putBoolean(FROM_EXHIBITOR, fromExhibitor)
                }
            }
    }
}
