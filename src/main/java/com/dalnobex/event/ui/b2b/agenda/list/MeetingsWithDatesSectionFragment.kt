/*
 * Shows the user's B2B meetings as a scrolling list in which each calendar day gets a header row
 * followed by that day's meetings, and it serves as the View side of MeetingListContract.
 * onViewCreated creates a MeetingListPresenter, restores any saved filter state, wires a scroll
 * listener that hides and shows the HomePageActivity bottom bar, builds the adapter and asks the
 * presenter to load meetings from Realm. The presenter answers through populateMeeting,
 * emptyLayoutVisibility and the loader and error callbacks. Filter choices are shared with the
 * FilterData object and survive recreation through onSaveInstanceState and restorePreviousStates.
 */
package com.dalnobex.event.ui.b2b.agenda.list

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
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
import com.dalnobex.event.ui.agenda.list.MyAgendaListV2Fragment
import com.dalnobex.event.ui.b2b.agenda.adapter.MeetingsAdapterWithDates
import com.dalnobex.event.ui.b2b.agenda.detail.MeetingDetailFragment
import com.dalnobex.event.ui.b2b.agenda.model.DateItem
import com.dalnobex.event.ui.b2b.agenda.model.GeneralItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.HeaderItemDecoration
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.show
import com.rd.utils.DensityUtils
import java.util.Locale

class MeetingsWithDatesSectionFragment : BaseFragment(), MeetingListContract.View {
    private val TAG = "MeetingListFragment"

    /**
     * Holds the binding only between onCreateView and onDestroyView; reading binding outside that
     * window throws a NullPointerException.
     */
    private var _binding: MeetingsFragmentBinding? = null
    private val binding get() = _binding!!

    lateinit var frameLayout: FrameLayout
    lateinit var menuIcon: AppCompatImageView

    /**
     * Set to true by a filter tap in the bottom sheet and written to and read back from the saved
     * state bundle.
     */
    var filterApplied: Boolean = false
    var fromSavedState: Boolean = false
    /**
     * Holds the saved int value of EnumAppBarState; restorePreviousStates collapses the app bar
     * only when it equals COLLAPSED.
     */
    var isAppBarExpanded: Int = EnumAppBarState.EXPANDED.value
    /**
     * Copied from the parent MyAgendaListV2Fragment in onResume and used to set the scroll
     * listener's controls when restoring.
     */
    var isBottomBarHidden = false

    /**
     * Per-status meeting counts. prepareFilterAdapter copies them in this order into positions 0
     * to 11 of the array given to FilterData.meetingsFilters.
     */
    private var all = 0
    private var pending = 0
    private var confirmed = 0
    private var rejected = 0
    private var attended = 0
    private var cancelled = 0
    private var noShow = 0
    private var withDraw = 0
    private var cannotAttend = 0
    private var asHost = 0
    private var asInvitee = 0
    private var asParticipant = 0
    /**
     * Mirrors FilterData.selectedPosition. It is written on restore, on a filter tap (the tapped
     * position) and on clear all (0), and it is copied back into FilterData when the filter dialog
     * opens.
     */
    var selectedFilterIndex: Int = 0
    var check: Boolean = true
    private var meetingsAdapter: MeetingsAdapterWithDates? = null
    /**
     * Flat list of DateItem headers, each followed by its GeneralItem meeting rows;
     * populateMeeting clears and rebuilds it on every call.
     */
    var consolidatedList = mutableListOf<ListItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = MeetingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared layout has a search field that this list does not use, so it is hidden.
        val etSearch = requireView().findViewById<EditTextRichDrawable>(R.id.et_search)
        etSearch?.gone()

        // Must be assigned here, before onResume calls onViewAttached and before onDestroyView
        // touches the lateinit presenter.
        presenter = MeetingListPresenter(this)

        // The casts to HomePageActivity throw a ClassCastException if this fragment is hosted by
        // any other activity.
        val listener = object : HideShowScrollListener() {
            override fun onHide() {
                (baseActivity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (baseActivity as HomePageActivity).showBottomBar()
            }
        }
        // Runs only on recreation. The state is restored before the scroll listener is attached,
        // so the listener starts from the restored bottom bar visibility.
        savedInstanceState?.let {
            fromSavedState = true
            restorePreviousStates(it)
            listener.setControlsVisible(!isBottomBarHidden)
        }
        binding.rvMeetings.addOnScrollListener(listener)
        // The adapter must exist before the fetch, because populateMeeting pushes items through
        // meetingsAdapter and skips them silently when it is null.
        initAdapter()
        presenter.fetchMeetingsFromRealm()
    }

    private fun initAdapter() {
        ControlUtil.getInstance().setUpLinearRecyclerView(binding.rvMeetings, RecyclerView.VERTICAL, true)
        // Only the first call builds the adapter; each new view of the list gets it.
        if (meetingsAdapter == null) {
            Log.d(TAG, "initAdapter: ${getSelectedTimeZone()}")
            meetingsAdapter = MeetingsAdapterWithDates(getSelectedTimeZone(),false,requireContext(), onItemClickListener)
            meetingsAdapter?.setRegistrationNumber(getRegistrationNumber())
            meetingsAdapter?.setPrimaryColor(mPrimaryColor)
        }
        binding.rvMeetings.adapter = meetingsAdapter
        // Adds 72 dp of space after the list so the last rows are not covered by the bottom bar.
        val radius = DensityUtils.dpToPx(72)
        val itemDecoration = BottomOffsetDecoration(radius)
        binding.rvMeetings.addItemDecoration(itemDecoration)
    }

    private fun initAppbarListener() {
        requireView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            // Keeps appBarState current on every offset change, so onSaveInstanceState writes the
            // latest state.
            override fun onStateChanged(appBarLayout: AppBarLayout, state: EnumAppBarState, offSet: Int) {
                appBarState = state
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-binds this view to the presenter each time the fragment becomes visible again.
        presenter.onViewAttached(this)
        initAppbarListener()
        (parentFragment as? MyAgendaListV2Fragment)?.apply {
            this@MeetingsWithDatesSectionFragment.isBottomBarHidden = isBottomBarHidden
            toggleBottomBar(this@MeetingsWithDatesSectionFragment.isBottomBarHidden)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each key written here is read back by restorePreviousStates. The enum is stored both as
        // its int value and as a Serializable.
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState.value)
        outState.putBoolean(AppConstants.FILTER_APPLIED, filterApplied)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION, FilterData.selectedPosition)
        outState.putInt(AppConstants.APPLIED_ENUM_VALUE, appliedEnum.value)
        outState.putSerializable(AppConstants.APPLIED_ENUM, appliedEnum)
        outState.putInt(AppConstants.APPLIED_FILTER, sortBy)
        Log.d(TAG, "onSaveInstanceState: MEETING LIST" + FilterData.selectedPosition)
    }

    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterApplied = savedInstanceState.getBoolean(AppConstants.FILTER_APPLIED)
        sortBy = savedInstanceState.getInt(AppConstants.APPLIED_FILTER)
        FilterData.selectedPosition = savedInstanceState.getInt(AppConstants.APPLIED_FILTER_POSITION)
        // Adds to a set-like or list store on every restore, so repeated restores can add the same
        // position again if the store allows duplicates.
        FilterData.selectedPositions.add(FilterData.selectedPosition)
        // getSerializable returns null for a missing key, and the cast to a non-null
        // EnumMeetingStatus would then throw. The key is written by onSaveInstanceState.
        appliedEnum = savedInstanceState.getSerializable(AppConstants.APPLIED_ENUM) as EnumMeetingStatus
        appliedEnumValue = savedInstanceState.getInt(AppConstants.APPLIED_ENUM_VALUE)

        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value) {
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)
        }
        selectedFilterIndex = FilterData.selectedPosition
        Log.d(TAG, "onRestore: MEETING LIST" + FilterData.selectedPosition)
    }

    var appliedEnumValue: Int = EnumMeetingStatus.ALL.value
    var appliedEnum: EnumMeetingStatus = EnumMeetingStatus.ALL
    var sortBy: Int = R.id.filter_by_all
    lateinit var presenter: MeetingListContract.Presenter
    override fun onDestroyView() {
        // The presenter is detached and its API calls are cancelled before _binding is nulled,
        // because any later View callback that touches binding would throw.
        presenter.onViewDestroy()
        presenter.cancelApiCalls()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Hides the add-calendar and reserve-time action views. Menu.findItem returns null for an
     * absent id, so the menu must contain both items or the casts below throw.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        //hide add calender option
        val menuItemAddCalendar: MenuItem = menu.findItem(R.id.item_add_calendar)
        frameLayout = menuItemAddCalendar.actionView as FrameLayout
        menuIcon = frameLayout.findViewById<View>(R.id.menu_icon) as AppCompatImageView
        menuIcon.hide()

        //hide reserve option
        val menuItemReserve: MenuItem = menu.findItem(R.id.item_reserve_time)
        val constLayout: ConstraintLayout = menuItemReserve.actionView as ConstraintLayout
        val menuText = constLayout.findViewById<View>(R.id.menu_text) as AppCompatImageView
        constLayout.hide()
        menuText.hide()
        // Hiding alone leaves the views able to take taps, so clicks are turned off as well.
        constLayout.isClickable = false
        menuText.isClickable = false
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Only meeting rows open a screen. Taps on date headers (DateItem) fall through and do
     * nothing.
     */
    private val onItemClickListener =
        OnRecyclerViewClickListener { viewType: Any, o1: Any?, view: View?, pos: Int ->
            val fragment: Fragment
            if (viewType is GeneralItem) {
                val meeting: Meeting = viewType.meeting
                fragment = MeetingDetailFragment.newInstance(meeting.meetingId)
                (requireActivity() as HomePageActivity).showFragment(fragment)
            }

        }

    override fun populateMeeting(meetings: List<Meeting>) {
        consolidatedList.clear()
        // groupBy keeps the order in which each date first appears, and it keeps the meeting order
        // inside each date. For example, A (Mon 10:00), B (Tue 09:00), C (Mon 15:00) give [Mon
        // header, A, C, Tue header, B].
        val yearMonthMap = meetings.groupBy { meeting ->
            DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(meeting.dateOfMeeting + " " + meeting.startOfMeeting,
                "yyyy-MM-dd HH:mm:ss", "E, dd MMM yyyy", getSelectedTimeZone())
        }
        for (rideMonth in yearMonthMap.keys) {
            val dateItem = DateItem()
            dateItem.date = rideMonth
            consolidatedList.add(dateItem)
            // The keys come from the map itself, so this lookup finds a group and the error branch
            // is not reached.
            val meetingBySection = yearMonthMap[rideMonth] ?: error("OTHERS")
            meetingBySection.forEach { meeting ->
                val generalItem = GeneralItem()
                generalItem.meeting = meeting
                consolidatedList.add(generalItem)
            }
        }

        binding.rvMeetings.show()
        meetingsAdapter?.addItems(consolidatedList)
        // View type 0 marks a date header that sticks to the top while scrolling
        binding.rvMeetings.addItemDecoration(HeaderItemDecoration(binding.rvMeetings) { position ->
            (meetingsAdapter?.getItemViewType(position) == 0)
        })
    }

    /**
     * Groups by the raw dateOfMeeting string alone, with no time zone conversion. The HashMap
     * gives no key order, and date!! throws if the formatter returns null.
     */
    private fun groupDataIntoHashMap(meetings: List<Meeting>): HashMap<String, MutableList<Meeting>> {
        val dateMap = HashMap<String, MutableList<Meeting>>()
        for (meeting: Meeting in meetings) {
            val date = DateTimeUtil.getInstance().getServiceDateAsString(meeting.dateOfMeeting,
                "yyyy-MM-dd", "E, dd MMM yyyy")
            if (dateMap.containsKey(date)) {
                dateMap[date]?.add(meeting)
            } else {
                val list: MutableList<Meeting> = ArrayList()
                list.add(meeting)
                dateMap[date!!] = list
            }
        }
        return dateMap
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        val emptyLayout = binding.emptyLayout
        // The visibility change is posted to run after the current layout pass. When the empty
        // state is shown, the list items are also cleared so stale meetings do not stay behind it.
        emptyLayout.post { emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE }
        if (visibility) {
            meetingsAdapter?.removeAll()
        }
        // The icon colour and texts are set on every call, whether the empty layout is being shown
        // or hidden.
        binding.emptyLayout.fillVectorColor(R.drawable.ic_no_meetings, mPrimaryColor)
        binding.emptyLayout.setTitle(getString(R.string.no_meetings))
        binding.emptyLayout.setSubTitle(getString(R.string.wait_for_some_time_and_retry))
    }


    override fun swipeRefreshing(refreshing: Boolean) {

    }

    override fun showLoader(message: String) {
        // The message argument is not used; the dialog always shows the please_wait string.
        showProgressDialog(getString(R.string.please_wait))
    }

    override fun hideLoader() {
        hideProgressDialog()
    }

    override fun showErrorMessage(message: String?) {
        showCustomMessage(message, false)
    }

    private fun showFiltersBottomDialog() {
        // Copies the fragment's own selection into FilterData so that prepareFilterAdapter
        // highlights the last chosen filter.
        FilterData.selectedPosition = selectedFilterIndex
        val bottomSheetView = layoutInflater.inflate(
            R.layout.filter_dynamic_layout,
            requireActivity().findViewById(android.R.id.content),
            false
        )
        val bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.setContentView(bottomSheetView)
        // Opens the sheet fully expanded instead of at its peek height.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val parentLayout: ConstraintLayout =
            bottomSheetView.findViewById(com.dalnobex.aeedc022019.R.id.parent_layout)
        val recyclerView: RecyclerView = bottomSheetView.findViewById(R.id.rv_filters)
        val imgClose = bottomSheetView.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.img_close)
        val txtClearAll = bottomSheetView.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.txt_clear_all)
        txtClearAll.setTextColor(mPrimaryColor)
        imgClose.setOnClickListener { bottomSheetDialog.dismiss() }
        val background: Drawable = parentLayout.background
        // Cast the Drawable to a GradientDrawable
        val gradientDrawable = background as GradientDrawable
        // Set the new color to the GradientDrawable
        val newColor = ContextCompat.getColor(requireContext(), R.color.white)
        gradientDrawable.setColor(newColor)
        parentLayout.background = gradientDrawable
        bottomSheetDialog.show()
        prepareFilterAdapter(bottomSheetDialog, recyclerView, txtClearAll)
    }

    private fun prepareFilterAdapter(
        bottomSheetDialog: BottomSheetDialog,
        recyclerView: RecyclerView,
        txtClearAll: AppCompatTextView
    ) {
        // Positions 0 to 11 follow the order of the count fields declared above, and
        // FilterData.meetingsFilters receives them in that order.
        val allCount: Array<Int?> = arrayOfNulls(12)

        allCount[0] = all
        allCount[1] = pending
        allCount[2] = confirmed
        allCount[3] = rejected
        allCount[4] = attended
        allCount[5] = cancelled
        allCount[6] = noShow
        allCount[7] = withDraw
        allCount[8] = cannotAttend
        allCount[9] = asHost
        allCount[10] = asInvitee
        allCount[11] = asParticipant

        val filters = FilterData.meetingsFilters(requireContext(), allCount)
        val hashMap: SparseArray<FilterSection> = FilterData.getFilterForCustomList(filters)
        val mAdapter = FilterListAdapter(requireContext())
        val sectionAdapter = FilterSectionAdapter(requireContext(), mAdapter)
        mAdapter.setRecyclerClickListener(OnRecyclerViewClickListener { viewType, data, view, position ->
            if (viewType is FilterModel) {
                try {
                    filterApplied = true
                    fromSavedState = false
                    // Maps a label to an enum constant, so "No Show" becomes NO_SHOW. If no
                    // constant matches, valueOf throws and the catch keeps the old appliedEnum,
                    // but filterApplied and fromSavedState are already changed. The dialog closes
                    // in both cases.
                    appliedEnum = EnumMeetingStatus.valueOf(viewType.label.replace(" ", "_").uppercase(Locale.ENGLISH))
                    appliedEnumValue = appliedEnum.value
                    selectedFilterIndex = position
                    sortBy = viewType.sortById
                    Log.d(TAG, "populateMeeting: ${appliedEnum.string}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                bottomSheetDialog.dismiss()
            }
        })

        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, RecyclerView.VERTICAL, false, true)
        // FilterSectionAdapter with headers is used only when FilterData produced sections;
        // otherwise the flat FilterListAdapter is shown.
        sectionAdapter.enableSectionListener(hashMap.size() != 0)
        mAdapter.setPrimaryColor(mPrimaryColor)
        if (hashMap.size() != 0) {
            sectionAdapter.addItems(hashMap, filters)
            recyclerView.adapter = sectionAdapter
        } else {
            mAdapter.addItems(filters)
            recyclerView.adapter = mAdapter
        }
        // Highlights the row at the current FilterData.selectedPosition.
        mAdapter.selectItem(FilterData.selectedPosition)
        // Resets every filter to position 0 and ALL but leaves the dialog open, so the user can
        // still pick another filter.
        txtClearAll.setOnClickListener {
            FilterData.selectedPositions.clear()
            mAdapter.items.forEach {
                it.isSelected = false
            }
            mAdapter.notifyDataSetChanged()
            // Setting previousPosition to -1 means no earlier row will be deselected when
            // selectItem runs next.
            mAdapter.previousPosition = -1
            FilterData.selectedPosition = 0
            selectedFilterIndex = FilterData.selectedPosition
            appliedEnum = EnumMeetingStatus.ALL
            appliedEnumValue = appliedEnum.value
            sortBy = R.id.filter_by_all
            mAdapter.selectItem(FilterData.selectedPosition)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String) = MeetingsWithDatesSectionFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
            }
        }
    }


}
