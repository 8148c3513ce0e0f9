/*
 * Drives the second step of meeting scheduling: the user picks a location, an optional
 * sub-location, a date and a duration in a cascade, then one time slot, and the choices are packed
 * into a StoreMeeting on the hosting ScheduleMeetingActivity. Each field's click handler clears
 * every field below it, then fetches options through MasterB2BDataManager, whose results arrive as
 * a Message on a main-looper Handler. One option is selected automatically, while several open a
 * MasterDialogFragment list. Picks come back through onSpinnerDataSelected, which stores ids and
 * text in fragment fields and reveals the next field. All view access goes through the binding,
 * valid only between onCreateView and onDestroyView.
 */
package com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.databinding.ScheduleMeetingStep2FragmentBinding
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.master.MasterB2BDataManager
import com.dalnobex.event.master.dialog.MasterDialogFragment
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.networking.b2b.schedulemeeting.TimeSlots
import com.dalnobex.event.ui.b2b.schedulemeeting.ScheduleMeetingActivity
import com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step2.adapter.TimeSlotsAdapter
import com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step3.StoreMeeting
import com.dalnobex.event.ui.b2b.schedulemeeting.interfaces.Proceed
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.clear
import com.dalnobex.event.utils.disable
import com.dalnobex.event.utils.enable
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.getString
import com.dalnobex.event.utils.getTrimedText
import com.dalnobex.event.utils.isNotZero
import com.dalnobex.event.utils.show
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import java.net.HttpURLConnection

/**
 * Receives list-dialog picks as IMasterItemSelectionListener and is passed to the time-slot
 * adapter as its OnRecyclerViewClickListener.
 */
class ScheduleMeetingStep2Fragment : BaseFragment(),
    ScheduleMeetingStep2Contract.View,
    MasterDialogFragment.IMasterItemSelectionListener,
    OnRecyclerViewClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if read outside
     * that window, which is why every async callback checks isAdded first.
     */
    private var _binding: ScheduleMeetingStep2FragmentBinding? = null

    private val binding: ScheduleMeetingStep2FragmentBinding
        get() = _binding!!

    /**
     * Created only when null, so a recreated view reuses the same presenter and just re-attaches
     * it.
     */
    private var presenter: ScheduleMeetingStep2Contract.Presenter? = null
    /**
     * Filled in onAttach only when the host implements Proceed; otherwise it stays null and
     * proceedToNext does nothing.
     */
    var proceed: Proceed? = null
    var timeSlotsAdapter: TimeSlotsAdapter? = null
    private var keyboardListener: Unregistrar? = null
    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * Built in onViewCreated with this fragment; every fetch below passes it a fresh Handler whose
     * receiveMessage runs on the main thread.
     */
    private var masterb2bDataManager: MasterB2BDataManager? = null
    /**
     * 0 means no location is chosen; the sub-location, date and duration handlers all return early
     * while it is 0, so nothing below location can load.
     */
    private var locationId: Int = 0
    private var subLocationId: Int = 0
    /**
     * Taken from the invitee's Realm record and 0 when the record or its exhibitorId is null; it
     * feeds the sub-location filter in onSpinnerDataSelected.
     */
    private var exhibitorId: Int = 0
    /**
     * date holds the display text of the chosen date and is also what callMeetingSlots reformats;
     * dateForServer holds the MasterData baseValue.
     */
    private var date: String = ""
    private var dateForServer: String = ""
    /**
     * Holds only the first space-separated token of the duration label, for example "30" from "30
     * min", so callApi can turn it into an Int.
     */
    private var duration: String = ""
    /**
     * Read from arguments with default 0; onLocationClick stops right after its resets when it is
     * 0, so the form stays empty.
     */
    private var inviteeId: Int = 0
    /**
     * Filled once from the server and reused, so later location taps reopen the list without
     * another request.
     */
    val allLocations = mutableListOf<MasterData>()
    /**
     * Sub-locations left after the exhibitor filter in the etLocation branch of
     * onSpinnerDataSelected; emptied by resetSubLocation.
     */
    private val subLocations = mutableListOf<MasterData>()
    /**
     * When true, callApi treats an empty sub-location field as an error; resetSubLocation sets it
     * back to false.
     */
    var hasSubLocations = false

    companion object {
        private const val TAG = "Step2Fragment"
        private const val KEY = "BUNDLE_DATA"
        /**
         * The invitee id is stored under "invitee_id", the same key onViewCreated reads back with
         * a default of 0.
         */
        fun newInstance(
            inviteeId: Int
        ): ScheduleMeetingStep2Fragment {
            val fragment = ScheduleMeetingStep2Fragment()
            val args = Bundle()
            args.putInt("invitee_id", inviteeId)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Slots are laid out as wrapping rows of chips starting at the left, and the adapter starts in
     * edit mode with the base fragment's primary colour.
     */
    private fun createTimeSlotsAdapter() {
        binding.optionsRecyclerView.let { rcvContent ->
            rcvContent.layoutManager = FlexboxLayoutManager(requireContext()).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            // Nested scrolling is turned off on the slot list, so it does not run its own nested
            // scroll inside the surrounding layout.
            ViewCompat.setNestedScrollingEnabled(binding.optionsRecyclerView, false)
            timeSlotsAdapter = TimeSlotsAdapter(context = requireContext(), listener = this).also {
                it.isEditMode = true
            }
            timeSlotsAdapter?.primaryColor = mPrimaryColor
            rcvContent.adapter = timeSlotsAdapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            ScheduleMeetingStep2FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: presenter, adapter and data manager must exist and inviteeId must be read
     * before onLocationClick starts the first location fetch. selectAllSubLocation runs after
     * selectSubLocation and replaces its listeners, so sub-location taps go to
     * onAllSubLocationClick.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter == null) {
            presenter = ScheduleMeetingStep2Presenter(this)
        }
        presenter?.onViewAttached(this)
        createTimeSlotsAdapter()
        // The data manager is built before onLocationClick below, which needs it to request
        // locations.
        masterb2bDataManager = MasterB2BDataManager(this)
        binding.btnProceed.background = DrawableUtil.setButtonFilledDrawable(binding.btnProceed, mPrimaryColor)
        binding.btnProceed.setOnClickListener {
            callApi()
        }
        inviteeId = requireArguments().getInt("invitee_id", 0)
        binding.tilLocation.gone()
        binding.tilSubLocation.gone()
        val invitee = RealmSingleton.selectRecordAsJavaModel(
            AllPeople::class.java,
            "registrationId",
            inviteeId
        )
        // A missing invitee record or a null exhibitorId both leave exhibitorId at 0, which the
        // sub-location filter reads as an invitee who is not an exhibitor.
        exhibitorId = invitee?.exhibitorId ?: 0

        Log.d(TAG, "onViewCreated Invitee Exhibitor Id: ${invitee?.exhibitorId}")

        Log.d(TAG, "onViewCreated Host Exhibitor ID: ${appPreferenceManager.exhibitorId}")

        selectLocation()
        // Called directly, not just on tap, so loading locations starts as soon as the view
        // exists.
        onLocationClick()
        selectSubLocation()
        selectAllSubLocation()
        selectDate()
        selectDuration()
        registerKeyBoardListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Proceed) {
            proceed = context
        }
    }

    /**
     * Re-attaches the presenter and re-registers the keyboard listener that onPause removed; the
     * null check skips registering again right after onViewCreated already did.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        if (keyboardListener == null) registerKeyBoardListener()
    }

    override fun onItemViewClick(obj: Any?, parent: ViewGroup?, view: View?, position: Int) {

    }

    fun emptyLayoutVisibility(visibility: Boolean) {
    }

    fun populateData(matchMakings: List<MatchMaking>) {

    }

    fun showErrorMessage(message: String?) {
        showCustomMessage(message, false)
    }

    fun showSuccessMessage(message: String) {
        showCustomMessage(message, true)
    }

    /**
     * true moves the host forward one step; it only works when proceed was set in onAttach.
     */
    fun proceedToNext(forward: Boolean) {
        proceed?.move(forward)
    }

    /**
     * Checks fields in display order and stops at the first failure, showing an inline error or a
     * message. When all checks pass, it builds a StoreMeeting from fragment state and the selected
     * slot, puts it on the activity and moves forward. No request is sent here.
     */
    private fun callApi() {
        // Falls back to 0 when the activity has no scheduleMeeting, which turns the participant
        // check further down into a no-op.
        var minimumParticipant = (requireActivity() as ScheduleMeetingActivity).scheduleMeeting?.minimumParticipants ?: 0

        if (binding.etLocation.getTrimedText().isEmpty()) {
            ControlUtil.getInstance().setTilError(
                binding.tilLocation,
                getString(R.string.cannot_be_empty)
            )
        } else if (hasSubLocations && binding.etSubLocation.getTrimedText().isEmpty() ) {
            ControlUtil.getInstance().setTilError(
                binding.tilSubLocation,
                getString(R.string.cannot_be_empty)
            )
        } else if (binding.etDate.getTrimedText().isEmpty()) {
            ControlUtil.getInstance().setTilError(
                binding.tilDate,
                getString(R.string.cannot_be_empty)
            )
        } else if (binding.etDuration.getTrimedText().isEmpty()) {
            ControlUtil.getInstance().setTilError(
                binding.tilDuration,
                getString(R.string.cannot_be_empty)
            )
        } else if (timeSlotsAdapter?.checkedList?.isEmpty()!!) {
            showErrorMessage(getString(R.string.select_a_time))
        } else if (timeSlotsAdapter?.getSelected == null) {
            showErrorMessage(getString(R.string.select_a_time))
        } else if (minimumParticipant > 0 && (requireActivity() as ScheduleMeetingActivity).selectedIds?.isEmpty()!!) {
            showErrorMessage(getString(R.string.please_select_participants))
            requireActivity().onBackPressed()
        } else {
            val storeMeeting = StoreMeeting()
            storeMeeting.smMeetingTypeId = (requireActivity() as ScheduleMeetingActivity).scheduleMeeting?.meetingTypeId
            storeMeeting.smLocationId = locationId
            storeMeeting.smSubLocationId = subLocationId
            storeMeeting.smDateOfMeeting = dateForServer
            storeMeeting.smDateOfMeetingForUi = date
            // duration holds only the leading token of the label, e.g. "30", which becomes 30
            // here.
            storeMeeting.smDurationOfMeeting = duration.toInt()
            timeSlotsAdapter?.getSelected?.let {
                storeMeeting.meetingTime = it.timeString
            }
            storeMeeting.meetingTimeForUi = timeSlotsAdapter?.getSelected?.timeStringForUi
            storeMeeting.meetingTimeWithDateForUi = timeSlotsAdapter?.getSelected?.timeStringWithDateForUi
            storeMeeting.selecInvitee = inviteeId
            storeMeeting.token = baseActivity.appToken
            storeMeeting.editionId = baseActivity.editionID

            storeMeeting.smMaestroRegistrationIds = (requireActivity() as ScheduleMeetingActivity).selectedIds
            (requireActivity() as ScheduleMeetingActivity).storeMeeting = storeMeeting
            proceedToNext(true)
            Log.d(TAG, "callApi for Store Meeting: ${storeMeeting.getString()}")
        }
    }

    /**
     * The text input layout and its edit text share one handler, so a tap on either the box or the
     * text opens the location flow.
     */
    private fun selectLocation() {
        binding.tilLocation.setOnClickListener {
            onLocationClick()
        }
        binding.etLocation.setOnClickListener {
            onLocationClick()
        }
    }

    /**
     * Clears every field below location first, so an earlier choice never survives a new location
     * pick. The inviteeId guard comes after the resets, so with no invitee the form just stays
     * cleared.
     */
    private fun onLocationClick() {
        locationId = 0
        resetSubLocation()
        resetDates()
        resetDuration()
        resetTimeSlots()
        if (inviteeId == 0)
            return
        forAllLocationsFlow()
    }

    /**
     * Fetches the invitee's locations on each call. A single location is selected, its
     * sub-locations are requested and the location field is hidden; several open the picker.
     */
    private fun forSingleLocationFlow() {
        showProgressDialog(getStringRes(R.string.please_wait_data_loading))
        masterb2bDataManager?.getLocations(inviteeId,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(this@ScheduleMeetingStep2Fragment) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    hideProgressDialog()
                    // The reply can arrive after the fragment is detached; the progress dialog is
                    // hidden first, then the binding is left untouched.
                    if (!isAdded) return
                    if (isSuccess() && msg.obj != null) {
                        val locations = msg.obj as List<MasterData>
                        if (locations.size == 1) {
                            onSpinnerDataSelected(R.id.etLocation, locations[0])
                            onSubLocationClick()
                            binding.tilLocation.gone()
                        } else {
                            binding.tilLocation.show()
                            showListDialog(
                                showSearch = false,
                                R.id.etLocation,
                                getStringRes(R.string.select_location),
                                locations
                            )
                        }
                    } else {
                        showErrorMessage(
                            String.format(
                                getStringRes(R.string.no_s_found),
                                getString(R.string.locations)
                            )
                        )
                    }
                }
            }))
    }


    /**
     * Requests all locations only while the cache is empty. On failure it shows "no locations
     * found" and leaves the cache empty, so the next tap tries again.
     */
    private fun forAllLocationsFlow() {
        if (allLocations.isEmpty()) {
            showProgressDialog(getStringRes(R.string.please_wait_data_loading))
            masterb2bDataManager?.getAllLocations(inviteeId,
                Handler(Looper.getMainLooper(), object : MyHandlerImpl(this@ScheduleMeetingStep2Fragment) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        hideProgressDialog()
                        if (!isAdded) return
                        if (isSuccess() && msg.obj != null) {
                            @Suppress("UNCHECKED_CAST")
                            val serverLocations = msg.obj as List<MasterData>
                            // Clear-then-add makes the cache hold exactly the latest server list.
                            allLocations.clear()
                            allLocations.addAll(serverLocations)
                            handleLocationsResponse(allLocations)
                        } else {
                            showErrorMessage(
                                String.format(
                                    getStringRes(R.string.no_s_found),
                                    getString(R.string.locations)
                                )
                            )
                        }
                    }
                }))
        } else {
            handleLocationsResponse(allLocations)
        }
    }

    /**
     * One location is chosen at once and shown disabled, in dark text, as a fixed value. Its own
     * childData become the sub-location source for taps, and hasSubLocations follows whether it
     * has any. With several locations the field is enabled and the picker opens. An empty list
     * also takes that branch and opens a dialog with no items.
     */
    internal fun handleLocationsResponse(locations : List<MasterData>){
        if (locations.size == 1) {
            val location = locations[0]
            hasSubLocations = location.childData.isNotEmpty()
            // Selecting first runs the sub-location filter in onSpinnerDataSelected;
            // selectAllSubLocation then points sub-location taps at this location's unfiltered
            // childData.
            onSpinnerDataSelected(R.id.etLocation, location)
            selectAllSubLocation(location)
            binding.tilLocation.show()
            binding.tilLocation.disable()
            binding.etLocation.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color_dark
                )
            )
        } else {
            binding.tilLocation.show()
            binding.tilLocation.enable()
            showListDialog(
                showSearch = false,
                R.id.etLocation,
                getStringRes(R.string.select_location),
                locations
            )

        }
    }

    /**
     * Binds taps to the server-backed onSubLocationClick; onViewCreated and
     * handleLocationsResponse later replace these listeners through selectAllSubLocation.
     */
    private fun selectSubLocation() {
        binding.tilSubLocation.setOnClickListener {
            onSubLocationClick()
        }
        binding.etSubLocation.setOnClickListener {
            onSubLocationClick()
        }
    }

    /**
     * Without an argument, the listeners read the subLocations field at tap time, so they see
     * whatever the latest filter left there. With a MasterData, its childData is used even when
     * empty.
     */
    private fun selectAllSubLocation(masterDataList : MasterData? = null) {
        binding.tilSubLocation.setOnClickListener {
            onAllSubLocationClick(childData = masterDataList?.childData ?: subLocations)
        }
        binding.etSubLocation.setOnClickListener {
            onAllSubLocationClick(childData = masterDataList?.childData ?: subLocations)
        }
    }

    /**
     * Fetches sub-locations for the chosen location and auto-selects a lone result with its field
     * hidden. A failed or empty-bodied reply is handled as "no sub-locations": the field is hidden
     * and the date field shown, so the flow continues.
     */
    private fun onSubLocationClick() {
        subLocationId = 0
        resetDates()
        resetDuration()
        resetTimeSlots()
        if (locationId == 0)
            return

        showProgressDialog(getString(R.string.please_wait))
        masterb2bDataManager?.getSubLocations(inviteeId, locationId,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(this@ScheduleMeetingStep2Fragment) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    hideProgressDialog()
                    if (!isAdded) return
                    if (isSuccess() && msg.obj != null) {
                        // This local list shadows the subLocations field, which this callback
                        // leaves as it was.
                        val subLocations = msg.obj as List<MasterData>
                        hasSubLocations = subLocations.isNotEmpty()
                        if (subLocations.size == 1) {
                            onSpinnerDataSelected(R.id.etSubLocation, subLocations[0])
                            binding.tilSubLocation.gone()
                        } else {
                            binding.tilSubLocation.show()
                            showListDialog(
                                showSearch = false,
                                R.id.etSubLocation,
                                getStringRes(R.string.select_sub_location),
                                subLocations
                            )
                        }
                    } else {
                        hasSubLocations = false
                        showSelectSubLocation(false)
                        showSelectDate()
                    }
                }
            }))
    }

    /**
     * Works on a list already in memory, with no request. Whatever enable is, a single entry is
     * selected and the field is shown disabled in dark text. Zero or several entries open the
     * picker with the field enabled. hasSubLocations follows whether the list has any entries.
     */
    private fun onAllSubLocationClick(childData: List<MasterData>, enable : Boolean = true){
        subLocationId = 0
        resetDates()
        resetDuration()
        resetTimeSlots()
        if (locationId == 0)
            return

        hasSubLocations = childData.isNotEmpty()
        if (childData.size == 1 && enable) {
            onSpinnerDataSelected(R.id.etSubLocation, childData[0])
            binding.tilSubLocation.show()
            binding.tilSubLocation.disable()
            binding.etSubLocation.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color_dark
                )
            )
        } else if (childData.size == 1 && !enable) {
            onSpinnerDataSelected(R.id.etSubLocation, childData[0])
            binding.tilSubLocation.show()
            binding.tilSubLocation.disable()
            binding.etSubLocation.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color_dark
                )
            )
        } else {
            binding.tilSubLocation.show()
            binding.tilSubLocation.enable()
            showListDialog(
                showSearch = false,
                R.id.etSubLocation,
                getStringRes(R.string.select_sub_location),
                childData
            )
        }
    }

    private fun selectDate() {
        binding.tilDate.setOnClickListener {
            onDateClick()
        }
        binding.etDate.setOnClickListener {
            onDateClick()
        }
    }

    private fun selectDuration() {
        binding.tilDuration.setOnClickListener {
            onDurationClick()
        }
        binding.etDuration.setOnClickListener {
            onDurationClick()
        }
    }

    /**
     * Dates are requested by locationId only, so the chosen sub-location does not change which
     * dates are offered. A single date is selected without a dialog.
     */
    private fun onDateClick() {
        date = ""
        dateForServer = ""
        resetDuration()
        resetTimeSlots()
        if (locationId == 0)
            return

        showProgressDialog(getString(R.string.please_wait))
        masterb2bDataManager?.getDates(
            locationId = locationId,
            handler = Handler(Looper.getMainLooper(), object : MyHandlerImpl(this@ScheduleMeetingStep2Fragment) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    hideProgressDialog()
                    if (!isAdded) return
                    if (isSuccess() && msg.obj != null) {
                        val dates = msg.obj as List<MasterData>
                        if (dates.size == 1) {
                            onSpinnerDataSelected(R.id.etDate, dates[0])
                        } else {
                            showListDialog(
                                showSearch = false,
                                R.id.etDate,
                                getString(R.string.select_date),
                                dates
                            )
                        }
                    } else {
                        showErrorMessage(
                            String.format(
                                getStringRes(R.string.no_s_found),
                                getString(R.string.dates)
                            )
                        )
                    }
                }
            }))
    }

    /**
     * Needs both a location and an invitee; either being 0 ends the call after the resets, with no
     * request.
     */
    private fun onDurationClick() {
        duration = ""
        resetTimeSlots()
        if (locationId == 0 || inviteeId == 0)
            return

        showProgressDialog(getString(R.string.please_wait))
        masterb2bDataManager?.getDurations(locationId,
            inviteeId,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(this@ScheduleMeetingStep2Fragment) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    hideProgressDialog()
                    if (!isAdded) return
                    if (isSuccess() && msg.obj != null) {
                        val durations = msg.obj as List<MasterData>
                        if (durations.size == 1) {
                            onSpinnerDataSelected(R.id.etDuration, durations[0])
                        } else {
                            showListDialog(
                                showSearch = false,
                                R.id.etDuration,
                                getStringRes(R.string.select_duration),
                                durations
                            )
                        }
                    } else {
                        showErrorMessage(
                            String.format(
                                getStringRes(R.string.no_s_found),
                                getString(R.string.durations)
                            )
                        )
                    }
                }
            }))
    }

    /**
     * Any dialog already shown under the same title is dismissed first, so repeated taps do not
     * stack pickers. The viewId set on the dialog comes back in onSpinnerDataSelected and tells it
     * which field the pick belongs to.
     */
    fun showListDialog(
        showSearch: Boolean = false, viewId: Int, title: String, masterDataList: List<MasterData>
    ) {
        val fm = requireActivity().supportFragmentManager
        val prevFrag = fm.findFragmentByTag(title)
        if (prevFrag is BaseDialogFragment) {
            prevFrag.dismiss()
        }

        val dialogFragment = MasterDialogFragment.newInstance().apply {
            setShowSearch(false)
            setTitle(title)
            setViewId(viewId)
            addItems(masterDataList)
        }
        dialogFragment.show(fm, title)
        dialogFragment.setTargetFragment(this, 141)
    }

    /**
     * Central sink for every pick, from dialogs and from single-result auto-selection alike. The
     * viewId chooses which field's text and state are written and which next step is revealed or
     * started.
     */
    override fun onSpinnerDataSelected(viewId: Int, masterData: MasterData?) {
        masterData?.let {
            ControlUtil.getInstance()
            val valueId = it.valueId
            val value = it.value
            val baseValue = it.baseValue
            val childData = it.childData
            when (viewId) {
                R.id.etDate -> {
                    binding.etDate.setText(value)
                    binding.tilDuration.show()
                    binding.etDuration.show()
                    date = value ?: ""
                    dateForServer = baseValue ?: ""
                }
                R.id.etDuration -> {
                    binding.etDuration.setText(value)
                    Log.d(TAG, "onSpinnerDataSelected: ${value?.split(" ")}")

                    // Keeps the first space-separated token: "30 min" gives "30". A label with no
                    // space is kept whole.
                    duration = value?.split(" ")?.get(0) ?: ""
                    // Choosing a duration starts the slot request at once; the form has no
                    // separate "search slots" action.
                    callMeetingSlots()
                }
                R.id.etLocation -> {
                    binding.etLocation.setText(value)
                    locationId = valueId
                    binding.tilSubLocation.show()
                    binding.etSubLocation.show()

                    subLocations.clear()
                    // If the logged-in user is an exhibitor, only the first child is checked. When
                    // its childValidateId equals the user's exhibitor id (e.g. both 12), just that
                    // child is kept and flag is false. Otherwise all children are kept and flag is
                    // true. The next branch applies the same rule with the invitee's exhibitorId.
                    val flag = if (isNotZero(appPreferenceManager.exhibitorId) && childData.isNotEmpty()) { // logged in user is exhibitor
                        val firstSubLocation = childData.first()
                        val firstSubLocationExhibitorId = firstSubLocation.childValidateId
                        val loggedInExhibitorId = appPreferenceManager.exhibitorId

                        if (firstSubLocationExhibitorId != null && firstSubLocationExhibitorId == loggedInExhibitorId) {
                            subLocations.add(firstSubLocation)
                            false
                        } else {
                            for (subLocation in childData) {
                                subLocations.add(subLocation)
                            }
                            true
                        }
                    } else if (isNotZero(exhibitorId) && childData.isNotEmpty()) {  // invitee is exhibitor
                        val firstSubLocation = childData.first()
                        val firstSubLocationExhibitorId = firstSubLocation.childValidateId
                        if (firstSubLocationExhibitorId != null && firstSubLocationExhibitorId == exhibitorId) {
                            subLocations.add(firstSubLocation)
                            false
                        } else {
                            for (subLocation in childData) {
                                subLocations.add(subLocation)
                            }
                            true
                        }
                    } else { // logged in user and invitee both non-exhibitors
                        for (subLocation in childData) {
                            subLocations.add(subLocation)
                        }
                        true
                    }

                    // No sub-locations left means the date field opens next. Exactly one is
                    // selected at once through onAllSubLocationClick. With two or more, the field
                    // stays visible and the list appears only when the user taps it.
                    if (subLocations.isEmpty()) {
                        showSelectSubLocation(false)
                        showSelectDate()
                    } else if (subLocations.size == 1){
                        onAllSubLocationClick(childData = subLocations, flag)
                        showSelectSubLocation(true)
                    }
                }
                // Storing the sub-location id and revealing the date field is the last step before
                // the date can be chosen.
                R.id.etSubLocation -> {
                    binding.etSubLocation.setText(value)
                    subLocationId = valueId
                    showSelectDate()
                }
            }
        }
    }

    /**
     * Toggles the input layout and its edit text together, so neither is left showing alone.
     */
    fun showSelectDate(show: Boolean = true) {
        if (show) {
            binding.tilDate.show()
            binding.etDate.show()
        } else {
            binding.tilDate.gone()
            binding.etDate.gone()
        }
    }

    fun showSelectSubLocation(show: Boolean = true) {
        if (show) {
            binding.tilSubLocation.show()
            binding.etSubLocation.show()
        } else {
            binding.tilSubLocation.gone()
            binding.etSubLocation.gone()
        }
    }

    /**
     * Turns the display date from the "E, dd MMM yyyy" pattern into "yyyy-MM-dd" before the
     * request; it uses date, not dateForServer. The request also sends location, sub-location,
     * duration and invitee.
     */
    private fun callMeetingSlots() {
        showProgressDialog(getString(R.string.please_wait))
        val formattedDate = DateTimeUtil.getInstance().getServiceDateAsString(
            date,
            "E, dd MMM yyyy",
            "yyyy-MM-dd"
        )

        masterb2bDataManager?.getMeetingSlots(locationId,
            subLocationId,
            formattedDate,
            duration,
            inviteeId,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(this@ScheduleMeetingStep2Fragment) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    hideProgressDialog()
                    if (!isAdded) return
                    if (isSuccess() && msg.obj != null) {
                        val timeSlots = msg.obj as MutableList<TimeSlots>
                        Log.d(TAG, "receiveMessage: ${timeSlots.getString()}")
                        // A non-empty list reveals the header, divider and grid and adds the slots
                        // to the adapter. onDurationClick has already emptied it through
                        // resetTimeSlots. An empty list shows only the "no time available" text.
                        if (timeSlots.isNotEmpty()) {
                            binding.txtAvailableTimeSlots.show()
                            binding.viewAvailableTimeSlots.show()
                            binding.txtNoTimeAvailable.gone()
                            binding.optionsRecyclerView.show()
                            timeSlotsAdapter?.addItems(timeSlots)
                        } else {
                            binding.txtNoTimeAvailable.show()
                        }
                    } else {
                        // A 404 and any other failure both show the same "no slots found" message.
                        if (this.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                            showErrorMessage(
                                String.format(
                                    getStringRes(R.string.no_s_found),
                                    getString(R.string.slots)
                                )
                            )
                        } else {
                            showErrorMessage(
                                String.format(
                                    getStringRes(R.string.no_s_found),
                                    getString(R.string.slots)
                                )
                            )
                        }
                    }
                }
            }))
    }

    /**
     * Hides the proceed button while the keyboard is open. The button returns 100 ms after the
     * keyboard closes.
     */
    private fun registerKeyBoardListener() {
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { isOpen ->
            if (isOpen) {
                binding.btnProceed.gone()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.btnProceed.show()
                }, 100)
            }
        }
    }

    /**
     * Setting the field to null lets onResume tell that it must register again.
     */
    private fun unregisterKeyBoardListener() {
        keyboardListener?.unregister()
        keyboardListener = null
    }

    /**
     * The keyboard listener is registered in onViewCreated and again in onResume, and removed here.
     */
    override fun onPause() {
        super.onPause()
        unregisterKeyBoardListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view, so later callbacks must not reach it; the handlers
        // above guard this with isAdded.
        _binding = null
    }

    /**
     * Hides the sub-location field and clears its text, id, filtered list and required flag, so a
     * new location starts with no sub-location state.
     */
    private fun resetSubLocation() {
        showSelectSubLocation(false)
        binding.etSubLocation.clear()
        subLocationId = 0
        subLocations.clear()
        hasSubLocations = false
    }

    /**
     * Clears both the display and server forms of the date along with hiding its field.
     */
    private fun resetDates() {
        binding.tilDate.gone()
        binding.etDate.gone()
        binding.etDate.clear()
        date = ""
        dateForServer = ""
    }

    private fun resetDuration() {
        binding.tilDuration.gone()
        binding.etDuration.gone()
        binding.etDuration.clear()
        duration = ""
    }

    /**
     * The selected position goes to -1 before the items are cleared, so no earlier slot stays
     * selected for the next list.
     */
    private fun resetTimeSlots() {
        binding.txtAvailableTimeSlots.gone()
        binding.viewAvailableTimeSlots.gone()
        binding.txtNoTimeAvailable.gone()
        binding.optionsRecyclerView.gone()
        timeSlotsAdapter?.selectedItemPosition = -1
        timeSlotsAdapter?.clearItems()
    }
}
