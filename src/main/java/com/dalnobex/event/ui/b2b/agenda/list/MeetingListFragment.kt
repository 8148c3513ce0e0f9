/*
 * Shows meetings in a RecyclerView and lets the user narrow them by meeting status through a
 * bottom-sheet filter, or reorder them by date through a sort dialog. A MeetingListPresenter is
 * created in onViewCreated and loads meetings with fetchMeetingsFromRealm. It hands results back
 * through populateMeeting, or through emptyLayoutVisibility when there are none, and
 * MeetingsAdapter then filters them by appliedEnum. Filter and sort state lives in fields here and
 * partly in the shared FilterData object; it is written to the Bundle in onSaveInstanceState and
 * read back before the list is built and fetched. Tapping a meeting opens MeetingDetailFragment
 * through HomePageActivity.
 */
package com.dalnobex.event.ui.b2b.agenda.list

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalnobex.event.R
import com.dalnobex.event.databinding.MeetingsFragmentBinding
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.filter.FilterModel
import com.dalnobex.event.filter.FilterSection
import com.dalnobex.event.filter.adapter.FilterListAdapter
import com.dalnobex.event.filter.adapter.FilterSectionAdapter
import com.dalnobex.event.helper.recyclerview.BottomOffsetDecoration
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.service.CreateWorkManagerOrAlarmManager
import com.dalnobex.event.ui.agenda.list.MyAgendaListV2Fragment
import com.dalnobex.event.ui.b2b.agenda.adapter.MeetingsAdapter
import com.dalnobex.event.ui.b2b.agenda.detail.MeetingDetailFragment
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.RecyclerSectionItemDecoration
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.pascalCaseWithFirstCapitalAndSpace
import com.dalnobex.event.utils.show
import com.rd.utils.DensityUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MeetingListFragment : BaseFragment(), MeetingListContract.View {

    companion object {
        private const val TAG = "MeetingListFragment"

        @JvmStatic
        fun newInstance(title: String): MeetingListFragment {
            val args = Bundle()
            val fragment = MeetingListFragment()
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Non-null only from onCreateView until onDestroyView; reading binding outside that window
     * throws, which is why the posted update in emptyLayoutVisibility goes through _binding
     * instead.
     */
    private var _binding: MeetingsFragmentBinding? = null
    private val binding: MeetingsFragmentBinding
        get() = _binding!!

    /**
     * Assigned in onViewCreated, so onResume and onDestroyView rely on onViewCreated having run
     * first.
     */
    lateinit var presenter: MeetingListContract.Presenter
    /**
     * Kept across view re-creation because initAdapter only builds it while it is null.
     */
    private var meetingsAdapter: MeetingsAdapter? = null

    lateinit var frameLayout: FrameLayout
    private lateinit var badgeFilter: AppCompatTextView
    lateinit var menuIcon: AppCompatImageView
    private lateinit var menuText: AppCompatTextView
    /**
     * Set when state came from a Bundle and cleared as soon as the user picks a filter.
     */
    var fromSavedState = false
    /**
     * Holds the EnumAppBarState value read back from the Bundle; only COLLAPSED triggers an
     * action, in restorePreviousStates.
     */
    var isAppBarExpanded: Int = EnumAppBarState.EXPANDED.value
    /**
     * Position of the chosen filter row, copied into FilterData.selectedPosition each time the
     * filter sheet opens so the shared object points at this list's choice.
     */
    var selectedFilterIndex = 0
    var isBottomBarHidden = false
    /**
     * false means ascending; passed straight to presenter.fetchMeetingsFromRealm on every fetch.
     */
    var sortByDateDES = false
    private var sortItem: MenuItem? = null
    var filterApplied = false
    var check = true

    //EnumValues
    private var confirmed = 0
    private var pending = 0
    private var all = 0
    private var attended = 0
    private var rejected = 0
    private var cancelled = 0
    private var noShow = 0
    private var withDraw = 0
    private var cannotAttend = 0
    private var asHost = 0
    private var asInvitee = 0
    private var asParticipant = 0
    private var byDate = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root itself.
        _binding = MeetingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips the hide when the inflated layout has no search field.
        view.findViewById<EditTextRichDrawable>(R.id.et_search)?.gone()
        // The presenter is created and attached here; onResume attaches it again to the same
        // fragment.
        presenter = MeetingListPresenter(this)
        presenter.onViewAttached(this)
        // Hides or shows HomePageActivity's bottom bar as the list scrolls; the cast throws if the
        // host activity is of another type.
        val listener = object : HideShowScrollListener() {
            override fun onHide() {
                (baseActivity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (baseActivity as HomePageActivity).showBottomBar()
            }
        }
        // State is restored before initAdapter and the first fetch, so a saved sortByDateDES of
        // true makes the very first fetch descending, and a saved appliedEnum is applied in
        // populateMeeting.
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
            // Starts the listener from the bar state held in isBottomBarHidden.
            listener.setControlsVisible(!isBottomBarHidden)
        }
        binding.rvMeetings.addOnScrollListener(listener)
        initAdapter()

        presenter.fetchMeetingsFromRealm(sortByDateDES)
    }

    private fun initAdapter() {
        ControlUtil.getInstance().setUpLinearRecyclerView(binding.rvMeetings, RecyclerView.VERTICAL, true)
        // The adapter is built once per fragment instance; each new view of the list gets it.
        if (meetingsAdapter == null) {
            // The adapter receives the selected time zone and registration number once, at
            // creation; later changes to either do not reach an existing adapter.
            Log.d(TAG, "initAdapter: ${getSelectedTimeZone()}")
            meetingsAdapter = MeetingsAdapter(
                getSelectedTimeZone(), false, requireContext(), onItemClickListener
            ).apply {
                setRegistrationNumber(this@MeetingListFragment.getRegistrationNumber())
            }
            meetingsAdapter?.setPrimaryColor(mPrimaryColor)
        }
        // Every new view gets the same adapter instance, so its items and status filter carry
        // over.
        binding.rvMeetings.adapter = meetingsAdapter
        // Adds 72 dp of space after the list, converted to pixels for the decoration.
        val offsetInDp = DensityUtils.dpToPx(72)
        val offsetDecoration = BottomOffsetDecoration(offsetInDp)
        binding.rvMeetings.addItemDecoration(offsetDecoration)

    }

    /**
     * Wraps the given meetings in a MeetingSectionCallback for use with
     * RecyclerSectionItemDecoration.
     */
    private fun getSectionCallback(meetings: List<Meeting>): RecyclerSectionItemDecoration.SectionCallback {
        return MeetingSectionCallback(meetings)
    }


    /**
     * Copies each app bar state change into appBarState, which onSaveInstanceState writes out.
     */
    private fun initAppbarListener() {
        val appbar: AppBarLayout = requireView().findViewById(R.id.appbar)
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout, state: EnumAppBarState, i: Int
            ) {
                appBarState = state
            }
        })
    }

    /**
     * When nested in MyAgendaListV2Fragment, takes the parent's bottom bar state and applies it
     * again so the bar matches after returning to this screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.onViewAttached(this)
        initAppbarListener()

        if (parentFragment is MyAgendaListV2Fragment) {
            isBottomBarHidden = (parentFragment as MyAgendaListV2Fragment).isBottomBarHidden()
            (parentFragment as MyAgendaListV2Fragment).toggleBottomBar(isBottomBarHidden)
        }
    }


    /**
     * Every key written here is read back under the same key in restorePreviousStates; the status
     * is stored both as the enum and as its int value.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            AppConstants.APP_BAR_STATE, appBarState.value
        )
        outState.putBoolean(AppConstants.FILTER_APPLIED, filterApplied)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION, FilterData.selectedPosition)
        outState.putInt(AppConstants.APPLIED_ENUM_VALUE, appliedEnum.value)
        outState.putSerializable(AppConstants.APPLIED_ENUM, appliedEnum)
        outState.putInt(AppConstants.APPLIED_FILTER, sortBy)
        outState.putBoolean("sort_by_date_des", sortByDateDES)
        Log.d(TAG, "onSaveInstanceState: MEETING LIST" + FilterData.selectedPosition)

    }

    /**
     * Runs from onViewCreated, so requireView is available for collapsing the app bar. Missing int
     * or boolean keys read as 0 or false. The restored position is also appended to the shared
     * FilterData.selectedPositions.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterApplied = savedInstanceState.getBoolean(AppConstants.FILTER_APPLIED)
        sortBy = savedInstanceState.getInt(AppConstants.APPLIED_FILTER)
        sortByDateDES = savedInstanceState.getBoolean("sort_by_date_des")
        FilterData.selectedPosition = savedInstanceState.getInt(AppConstants.APPLIED_FILTER_POSITION)
        FilterData.selectedPositions.add(FilterData.selectedPosition)
        // The cast throws if the Bundle has no enum under this key.
        appliedEnum = savedInstanceState.getSerializable(AppConstants.APPLIED_ENUM) as EnumMeetingStatus
        appliedEnumValue = savedInstanceState.getInt(AppConstants.APPLIED_ENUM_VALUE)
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value) {
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)
        }
        selectedFilterIndex = FilterData.selectedPosition
        Log.d(TAG, "onRestore: MEETING LIST" + FilterData.selectedPosition)
    }


    /**
     * The presenter is detached and its calls cancelled before the binding is cleared.
     */
    override fun onDestroyView() {
        presenter.onViewDestroy()
        presenter.cancelApiCalls()
        _binding = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_meeting_list, menu)
    }

    /**
     * Wires the menu action views each time the menu is prepared. The add-calendar icon is hidden,
     * and the reserve-time layout is hidden yet carries the click that opens the filter sheet. The
     * filter item shows its badge and opens the sort dialog. Each actionView cast throws if the
     * menu layout uses a different view type.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {

        val itemAddCalendar = menu.findItem(R.id.item_add_calendar)
        frameLayout = itemAddCalendar.actionView as FrameLayout
        menuIcon = frameLayout.findViewById(R.id.menu_icon)
        menuIcon.hide()

        val itemReserveTime = menu.findItem(R.id.item_reserve_time)
        val layout = itemReserveTime.actionView as ConstraintLayout
        val txtMenuTitle = layout.findViewById<AppCompatImageView>(R.id.menu_text)
        // This local menuIcon shadows the field of the same name, so only the reserve-time icon is
        // shown here.
        val menuIcon = layout.findViewById<AppCompatImageView>(R.id.menu_icon)
        menuIcon.show()
        layout.hide()
        txtMenuTitle.hide()

        layout.addSingleClickListener {
            showFiltersBottomDialog()
        }

        sortItem = menu.findItem(R.id.item_filter)
        val actionLayout: ConstraintLayout = sortItem?.actionView as ConstraintLayout
        badgeFilter = actionLayout.findViewById(R.id.badge)
        menuText = actionLayout.findViewById(R.id.menu_text)
        menuText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        badgeFilter.visibility = View.VISIBLE
        sortItem?.isVisible = true
        actionLayout.setOnClickListener {
            showSortDialog()
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Opens a full-width, untitled dialog whose two radio buttons choose ascending or descending
     * date order; nothing changes until Done is pressed.
     */
    fun showSortDialog() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.sort_dialog)

        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = layoutParams

        val radioAscending = dialog.findViewById<RadioButton>(R.id.radio1)
        val radioDescending = dialog.findViewById<RadioButton>(R.id.radio2)
        val radioGroup = dialog.findViewById<RadioGroup>(R.id.radioGroup)
        val textView = dialog.findViewById<Button>(R.id.done)

        // Exactly one radio button is preselected, mirroring the current sortByDateDES.
        if (sortByDateDES) radioDescending.isChecked = true
        if (!sortByDateDES) radioAscending.isChecked = true

        textView.setBackgroundColor(mPrimaryColor)
        setCheckBoxColor(radioAscending, mPrimaryColor)
        setCheckBoxColor(radioDescending, mPrimaryColor)

        // The radio choice is held locally and applied to sortByDateDES only on Done, when the
        // list is refetched.
        var chosenDES = sortByDateDES
        // Any checked id other than the ascending button counts as descending.
        radioGroup.setOnCheckedChangeListener { _, checkedId -> // checkedId is the RadioButton selected
            if (checkedId == radioAscending.id) {
                chosenDES = false
            } else {
                chosenDES = true
            }

        }

        // Dismisses, stores the choice, then refetches so the presenter returns the list in the
        // new order.
        textView.setOnClickListener {
            dialog.dismiss()
            sortByDateDES = chosenDES
            presenter.fetchMeetingsFromRealm(sortByDateDES)
        }
        dialog.show()
    }

    /**
     * Builds a two-entry ColorStateList: unchecked buttons use text_color_light and checked ones
     * use checkedColor. The first matching state wins, and the negated state_checked matches only
     * unchecked buttons.
     */
    fun setCheckBoxColor(checkBox: RadioButton, checkedColor: Int) {
        val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
        val colors = intArrayOf(requireActivity().getColor(R.color.text_color_light), checkedColor)

        val colorStateList = ColorStateList(states, colors)
        checkBox.buttonTintList = colorStateList
    }

    /**
     * An empty list returns early and leaves the adapter untouched, since emptyLayoutVisibility
     * handles that case. Otherwise the items are added and the current appliedEnum filter is
     * applied again, so a restored or earlier-picked status also covers the fresh data.
     */
    override fun populateMeeting(meetings: List<Meeting>) {
        Log.d("FetchMeeting", "fetchMeetingsFromRealm: Meetings Saved4" + meetings.size + meetingsAdapter)

        if (meetings.isEmpty()) return
        binding.rvMeetings.show()
        meetingsAdapter?.addItems(meetings)
        Log.d(TAG, "populateMeeting: ${appliedEnum.string}")
        meetingsAdapter?.filterOnMeetingStatus(appliedEnum)
    }




    override fun emptyLayoutVisibility(visibility: Boolean) {
        // Posted so it runs on the UI queue; by then the view may be destroyed, hence the
        // _binding?. chain.
        binding.emptyLayout.post { _binding?.emptyLayout?.visibility = if (visibility) View.VISIBLE else View.GONE }
        if (visibility) {
            // Showing the empty layout also clears the adapter's items.
            meetingsAdapter?.removeAll()
        }
        binding.emptyLayout.apply {
            fillVectorColor(R.drawable.ic_no_meetings, mPrimaryColor)
            setTitle(getString(R.string.no_meetings))
            setSubTitle(getString(R.string.wait_for_some_time_and_retry))
        }
        hideLoader()
    }

    override fun swipeRefreshing(refreshing: Boolean) {
    }

    /**
     * The message argument is ignored; the dialog always shows please_wait.
     */
    override fun showLoader(message: String) {
        showProgressDialog(getString(R.string.please_wait))
    }

    override fun hideLoader() {
        hideProgressDialog()
    }

    override fun showErrorMessage(message: String?) {
        showCustomMessage(message, false)
    }

    /**
     * Default status filter is CONFIRMED; sortBy holds the resource id of the matching filter
     * entry and is saved with the other state.
     */
    var appliedEnumValue = EnumMeetingStatus.CONFIRMED.value
    var appliedEnum = EnumMeetingStatus.CONFIRMED
    var sortBy = R.id.filter_by_confirmed

    /**
     * Seeds FilterData.selectedPosition from this list, then shows an expanded bottom sheet whose
     * list is filled after show.
     */
    private fun showFiltersBottomDialog() {
        FilterData.selectedPosition = selectedFilterIndex
        val filtersView = layoutInflater.inflate(R.layout.filter_dynamic_layout, null)
        val filtersBottomSheetDialog = BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
        filtersBottomSheetDialog.setContentView(filtersView)
        val bottomSheetBehavior = filtersBottomSheetDialog.behavior
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        val layout = filtersView.findViewById<ConstraintLayout>(com.dalnobex.aeedc022019.R.id.parent_layout)
        val filtersRecyclerView = filtersView.findViewById<RecyclerView>(R.id.rv_filters)
        val imgClose = filtersView.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.img_close)
        val txtClearAll = filtersView.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.txt_clear_all)
        txtClearAll.setTextColor(mPrimaryColor)
        imgClose.setOnClickListener {
            filtersBottomSheetDialog.dismiss()
        }
        val main = ContextCompat.getColor(requireContext(), R.color.white)
        // The sheet's parent layout background must be a GradientDrawable or this cast throws; it
        // is recolored white.
        val drawable = layout.background as GradientDrawable
        drawable.setColor(main)
        layout.background = drawable

        filtersBottomSheetDialog.show()
        prepareFilterAdapter(filtersBottomSheetDialog, filtersRecyclerView, txtClearAll)
    }

    private fun prepareFilterAdapter(dialog: BottomSheetDialog, recyclerView: RecyclerView, txtClearAll: AppCompatTextView) {
        val data: List<FilterModel> = FilterData.meetingsFilters(
            requireContext(),
            confirmed,
            pending,
            all,
            rejected,
            attended,
            cancelled,
            noShow,
            withDraw,
            cannotAttend,
            asHost,
            asInvitee,
            asParticipant

        )
        // When FilterData finds no sections, showHeader is false and the flat filterAdapter is
        // used instead of the section adapter.
        var sectionArray: SparseArray<FilterSection> = FilterData.getFilterForCustomList(data)
        val showHeader = sectionArray.size() != 0

        val filterAdapter = FilterListAdapter(requireContext())
        val sectionAdapter = FilterSectionAdapter(requireContext(), filterAdapter)
        // The tapped label becomes an enum name: spaces turn into underscores, then uppercase in
        // Locale.ENGLISH so device locales such as Turkish do not change letters. For example
        // "Cannot Attend" becomes CANNOT_ATTEND. A label with no matching constant makes valueOf
        // throw, and the catch leaves appliedEnum unchanged. filterApplied and fromSavedState are
        // already set by then, and the sheet is dismissed in every case.
        filterAdapter.setRecyclerClickListener { obj, parent, view, i ->
            if (obj is FilterModel) {
                try {
                    filterApplied = true
                    fromSavedState = false
                    appliedEnum =
                        EnumMeetingStatus.valueOf(obj.label.replace(" ", "_").uppercase(Locale.ENGLISH))
                    appliedEnumValue = appliedEnum.value
                    meetingsAdapter?.filterOnMeetingStatus(appliedEnum)
                    selectedFilterIndex = i
                    sortBy = obj.sortById
                    Log.d(TAG, "populateMeeting: ${appliedEnum.string}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
        }
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, RecyclerView.VERTICAL, false, true)
        sectionAdapter.enableSectionListener(showHeader)
        filterAdapter.setPrimaryColor(mPrimaryColor)
        if (showHeader) {
            sectionAdapter.addItems(sectionArray, data)
            recyclerView.adapter = sectionAdapter
        } else {
            filterAdapter.addItems(data)
            recyclerView.adapter = filterAdapter
        }
        // Re-highlights the row chosen earlier, taken from FilterData.selectedPosition.
        filterAdapter.selectItem(FilterData.selectedPosition)
        // Clear all deselects every row, empties the shared selectedPositions, and resets the
        // shared position and this list's index to 0. The filter becomes ALL with its menu id, and
        // the row at position 0 is selected again. Unlike picking a row, the sheet stays open.
        txtClearAll.setOnClickListener {
            FilterData.selectedPositions.clear()
            for (item in filterAdapter.getItems()) {
                item.isSelected = false
            }
            filterAdapter.notifyDataSetChanged()
            filterAdapter.previousPosition = -1
            FilterData.selectedPosition = 0
            selectedFilterIndex = FilterData.selectedPosition
            // appliedEnum switches to ALL first, so appliedEnumValue takes the ALL value.
            appliedEnum = EnumMeetingStatus.ALL
            appliedEnumValue = appliedEnum.value
            sortBy = R.id.filter_by_all
            filterAdapter.selectItem(FilterData.selectedPosition)

            meetingsAdapter?.filterOnMeetingStatus(appliedEnum)
        }

    }

    /**
     * Opens the detail screen for the tapped meeting by its meetingId; clicks on other item types
     * do nothing.
     */
    private val onItemClickListener = OnRecyclerViewClickListener { obj, parent, clickedView, pos ->
        if (obj is Meeting) {
            val detailFragment = MeetingDetailFragment.newInstance(obj.meetingId)
            (requireActivity() as HomePageActivity).showFragment(detailFragment)
        }
    }

    /**
     * Schedules a local reminder for the meeting through CreateWorkManagerOrAlarmManager at the
     * millis of future, parsed from eventDateTime with the matching yyyy-MM-dd-HH:mm:ss pattern.
     * c, which is now plus two minutes, is only formatted into the log line.
     */
    private fun addToLocalNotification(meeting: Meeting) {
        val c = Calendar.getInstance()
        c.add(Calendar.MINUTE, 2)

        val future = Calendar.getInstance()

        val eventDateTime = "2023-08-24-17:05:00"
        future.time = DateTimeUtil.stringToDate(eventDateTime, "yyyy-MM-dd-HH:mm:ss")
        val onReceiveLocalNotification: Long = future.timeInMillis
        CreateWorkManagerOrAlarmManager(
            requireContext(), getEditionID(), meeting.meetingId,
            getRegistrationNumber(),
            onReceiveLocalNotification,
            getString(R.string.you_have_an_upcming_meeting), getLocationName(meeting.location?.locationName, meeting.subLocation?.subLocationName),
            "meeting", object : CreateWorkManagerOrAlarmManager.WorkManagerCreateEvent {
                override fun created() {
                    Log.d("LocalNotification", "created: ")
                }

                override fun deleted() {
                    Log.d("LocalNotification", "deleted: ")
                }

                override fun failed(error: Throwable) {
                    Log.d("LocalNotification", "failed: ")

                }
            }
        )
        // hh is the 12-hour field, so logged times carry no AM/PM marker.
        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH)
        val alarmSetForDateString: String = formatter.format(c.time)
        val alarmSetForTest: String = formatter.format(future.time)
        Log.d("AgendaListActivity", "Alarm Set for$alarmSetForDateString $alarmSetForTest")
    }

    /**
     * Joins location and sub-location with " , " and passes the sub-location through
     * pascalCaseWithFirstCapitalAndSpace. For example "Hall A" with null gives "Hall A", and null
     * with a sub-location gives a string that starts with " , ". Both null gives an empty string.
     */
    private fun getLocationName(location: String?, subLocation: String?): String {
        val builder = StringBuilder()
        if (location != null) {
            builder.append(location)
        }
        if (subLocation != null) {
            builder.append(" , ")
            builder.append(subLocation.pascalCaseWithFirstCapitalAndSpace())
        }
        return builder.toString()
    }

}
