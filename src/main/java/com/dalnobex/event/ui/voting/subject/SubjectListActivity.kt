/*
 * Shows the edition's voting subjects in a searchable list with swipe-to-refresh, and sends each
 * tap to an alert, an access-code dialog or a voting screen depending on the subject's status.
 * onViewCreated binds the views, builds the adapter and the SubjectListPresenter, then calls
 * onApplyThemeAndFetchData, which themes the toolbar and asks the presenter for subjects. The
 * presenter reports back through the View callbacks (swipeRefreshing, emptyLayoutVisibility,
 * onBindSubjects, showSnackMessage, navigateToVote). Between onStart and onStop a local broadcast
 * receiver listens for SaveDataService events to hide the sync loader or reload the list.
 * Bottom-bar visibility is captured in onStop and reapplied in onResume, and the filter position
 * is kept in the shared FilterData object.
 */
package com.dalnobex.event.ui.voting.subject

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingSubject
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.voting.detail.VotingActivity
import com.dalnobex.event.ui.voting.detail.VotingAnswersActivity
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DataRepository
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.StatefulRecyclerView
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.gone
import io.realm.RealmList

/**
 * Implements the contract's View side, so the presenter changes the screen only through the
 * overridden callbacks below.
 */
class SubjectListActivity : BaseFragment(), SubjectListContract.View {

    /**
     * Search text to reapply; a swipe refresh resets it to null along with the visible search box.
     */
    var filterText: String? = null
    private var searchEditText: EditText? = null
    /**
     * Kept so navigateToVote can dismiss the access-code dialog before opening the voting screen.
     */
    private var authCodeDialogFragment: AuthCodeDialogFragment? = null
    private var bManager: LocalBroadcastManager? = null
    private var presenter: SubjectListContract.Presenter? = null
    private var subjectListAdapter: SubjectListAdapter? = null
    var appBarLayout: AppBarLayout? = null
    /**
     * Holds an EnumAppBarState value as an Int and is compared against COLLAPSED.value when state
     * is restored.
     */
    var isAppBarExpanded: Int = EnumAppBarState.EXPANDED.value
    var searchItem: MenuItem? = null
    var fromSavedState: Boolean = false
    /**
     * Snapshot of the bottom bar's hidden state, taken in onStop and replayed in onResume.
     */
    var isBottomBarHidden: Boolean = false

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var emptyLayout: EmptyStateLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var rvSubject: RecyclerView
    var title: String = ""

    /**
     * Lets pull-to-refresh work only while the list is at its very top, so a downward drag in the
     * middle of the list scrolls instead of syncing.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // The cast throws ClassCastException unless the list uses a LinearLayoutManager. If no
            // item is fully visible, this returns RecyclerView.NO_POSITION (-1), which also
            // disables refresh.
            val firstVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

            val swipeRefreshLayoutEnabled = firstVisibleItemPosition == 0
            // The enable flag is posted, so it is applied after the current scroll callback has
            // returned.
            recyclerView.post {
                swipeRefreshLayout.isEnabled = swipeRefreshLayoutEnabled
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onOptionsItemSelected to receive the item_refresh menu action.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "onCreateView")
        return inflater.inflate(R.layout.activity_subject_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lateinit views must be bound before onApplyThemeAndFetchData runs, because it reads
        // swipeRefreshLayout and rvSubject. Reading them earlier throws
        // UninitializedPropertyAccessException.
        coordinatorLayout = requireView().findViewById(R.id.coordinator_layout)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh_layout)
        searchEditText = requireView().findViewById<EditTextRichDrawable>(R.id.et_search)
        appBarLayout = requireView().findViewById(R.id.appbar)

        // The adapter gets the click listener and the storage base URL before any items arrive
        // through onBindSubjects.
        subjectListAdapter = SubjectListAdapter(requireContext(), onItemClickListener)
        subjectListAdapter?.setBaseStorageURL(baseActivity.storageUrl())
        rvSubject = requireView().findViewById<StatefulRecyclerView>(R.id.rv_subject).apply {
            ControlUtil.getInstance().setUpLinearRecyclerView(this)
            this.adapter = subjectListAdapter
        }

        // Created after the adapter, so presenter callbacks such as onBindSubjects already have an
        // adapter to fill.
        presenter = SubjectListPresenter(this)

        onApplyThemeAndFetchData()

        // Mirrors every app bar state change into appBarState, which onSaveInstanceState writes
        // out.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: EnumAppBarState, verticalOffset: Int) {
                appBarState = state
            }
        })

        // Runs after onApplyThemeAndFetchData because the search hint is formatted with title,
        // which that method sets.
        searchViewEditText()
    }

    fun onApplyThemeAndFetchData() {
        // Bundle.getString falls back to the default only when the key is absent or null. An empty
        // title passed to newInstance is therefore kept as "".
        title = arguments?.getString(TITLE, getString(R.string.voting)) ?: getString(R.string.voting)
        createThemedToolbar(requireView().findViewById(R.id.toolbar), requireView().findViewById(R.id.toolbar_title), requireView().findViewById(R.id.imgBackButton), title, true)

        // Reserves a margin one action bar high beside the title: on the left in right-to-left
        // layouts, on the right otherwise.
        val params1 = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        if (baseActivity.isRtl()) {
            params1.setMargins(baseActivity.getActionbarHeight(), 0, 0, 0)
        } else {
            params1.setMargins(0, 0, baseActivity.getActionbarHeight(), 0)
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = params1

        // The subtitle gets the same side margin as the title and is then hidden.
        val params2 = requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams
        if (baseActivity.isRtl()) {
            params2.setMargins(baseActivity.getActionbarHeight(), 0, 0, 0)
        } else if (baseActivity.isRtl()) {
            params2.setMargins(baseActivity.getActionbarHeight(), 0, 0, 0)
        } else {
            params2.setMargins(0, 0, baseActivity.getActionbarHeight(), 0)
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams = params2
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).gone()

        // The refresh spinner and the adapter share the theme's primary colour.
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        subjectListAdapter?.setPrimaryColor(mPrimaryColor)

        // A pull clears the search box and filterText, then asks the host to sync. The cast throws
        // if the host is not a HomePageActivity. The list itself is refetched, and the spinner
        // stopped, when the sync broadcasts "reload" to bReceiver.
        swipeRefreshLayout.setOnRefreshListener {
            filterText = null
            searchEditText?.apply {
                text?.clear()
            }
            (baseActivity as HomePageActivity).callSyncApi()
        }

        rvSubject.addOnScrollListener(onScrollListener)
        // The first load passes false, while the refresh menu item passes true.
        presenter?.fetchSubjects(editionID, false)

        // Scroll direction drives the bottom bar: onHide hides it and onShow shows it.
        rvSubject.addOnScrollListener(object : HideShowScrollListener() {
            override fun onHide() {
                hideBottomBar()
            }

            override fun onShow() {
                showBottomBar()
            }
        })
    }

    /**
     * Each return to the foreground triggers a sync and restores the bottom bar as it was when the
     * fragment stopped.
     */
    override fun onResume() {
        super.onResume()
        (baseActivity as HomePageActivity).callSyncApi()
        if (isBottomBarHidden) {
            hideBottomBar()
        } else {
            showBottomBar()
        }
    }

    override fun swipeRefreshing(refreshing: Boolean) {
        this.swipeRefreshLayout.isRefreshing = refreshing
    }

    /**
     * The empty-state illustration has its four named vector paths recoloured with the primary
     * colour on every call, whether it is being shown or hidden.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        this.emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        this.emptyLayout.fillVectorColors(R.drawable.ic_no_voting_found, mPrimaryColor, arrayOf("path1", "path2", "path3", "path4"))
    }

    /**
     * Forces the snackbar message text to white, whatever the theme's default is.
     */
    override fun showSnackMessage(message: String) {
        val snackBar = Snackbar.make(this.coordinatorLayout, message, Snackbar.LENGTH_LONG)
        //Changing message text color
        val sbView = snackBar.view.findViewById<TextView>(R.id.snackbar_text)
        sbView?.setTextColor(ContextCompat.getColor(snackBar.context, android.R.color.white))
        snackBar.show()
    }

    /**
     * Uses the same bundle keys as the click handler, but the status is always "In progress". The
     * shared VOTING_CODE request code routes results back to onActivityResult.
     */
    override fun navigateToVote(intSubjectID: Int, batchesCount: Int) {
        authCodeDialogFragment?.dismiss()
        Bundle().apply {
            putInt("subject_id", intSubjectID)
            putInt("batch_count", batchesCount)
            putString("subject_status", "In progress")
        }.also {
            navigateTo(VotingActivity::class.java, it, VOTING_CODE)
        }
    }

    /**
     * Hands the subjects to the adapter; how it merges them with existing rows is up to addItems.
     */
    override fun onBindSubjects(subjectList: RealmList<RMVotingSubject>) {
        subjectListAdapter?.addItems(subjectList)
    }

    /**
     * The refresh menu item refetches with true; every other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.item_refresh) {
            presenter?.fetchSubjects(editionID, true)
            true
        } else
            super.onOptionsItemSelected(item)
    }

    /**
     * The hint is the search_hint template filled with the screen title. Every text change
     * re-filters the adapter with the full current text.
     */
    private fun searchViewEditText() {
        searchEditText?.setHint(String.format(getString(R.string.search_hint), title))
        searchEditText?.apply {
            afterTextChanged {
                performFilter(it)
            }
        }
    }

    private fun performFilter(query: String) {
        subjectListAdapter?.apply {
            filterList(query)
        }
    }

    /**
     * Writes bottom bar visibility, the app bar state value, the shared filter position and the
     * search text, under the keys restorePreviousStates reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState.value)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION, FilterData.selectedPosition)
        outState.putString(AppConstants.FILTER_TEXT, searchEditText?.text.toString())
    }

    /**
     * Reads back the keys written by onSaveInstanceState. Each call appends the restored position
     * to FilterData.selectedPositions, and a saved COLLAPSED state collapses the app bar. Needs
     * the view to exist, because of requireView.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)
        FilterData.selectedPosition = savedInstanceState.getInt(AppConstants.APPLIED_FILTER_POSITION)
        FilterData.selectedPositions.add(FilterData.selectedPosition)
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value)
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)
    }

    /**
     * Registering in onStart and unregistering in onStop means sync broadcasts are handled only
     * while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
        // Captures bottom bar visibility here so onResume can reapply it.
        isBottomBarHidden = bottomBarVisibilityState
    }

    /**
     * Listens only for broadcasts whose action is SaveDataService.TAG.
     */
    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireActivity())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        bManager!!.registerReceiver(bReceiver, intentFilter)
    }


    /**
     * An IllegalArgumentException from unregistering is printed rather than rethrown, so onStop
     * always completes.
     */
    private fun unRegisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Taps need a network connection and a RMVotingSubject item, and act only on the
     * voting_item_view row. From there they branch on the status text; any status other than the
     * three below does nothing.
     */
    private val onItemClickListener = object : OnRecyclerViewClickListener {
        override fun onItemViewClick(item: Any, viewGroup: ViewGroup, view: View, pos: Int) {
            if (!isNetworkConnected) {
                showSnackMessage(getString(R.string.no_internet))
                return
            }

            if (item !is RMVotingSubject)
                return

            if (view.id == R.id.voting_item_view) {
                when {
                    // Not-started subjects only get a dialog that must be closed with its OK
                    // button.
                    item.votingStatus.equals("Not started") -> {
                        AlertDialog.Builder(requireContext())
                                .setMessage(getString(R.string.poll_not_started))
                                .setPositiveButton(R.string.ok, null)
                                .create().apply {
                                    setCancelable(false)
                                    setCanceledOnTouchOutside(false)
                                    show()
                                }
                    }
                    // Open subjects first pass isSubjectApplicable. Without a stored access flag,
                    // a non-empty code opens the code dialog, while an empty code leaves the tap
                    // with no effect. With the flag set, the voting screen opens directly.
                    item.votingStatus.equals("In progress") -> {
                        if (!isSubjectApplicable(item))
                            return

                        if (!item.accessFlag) {
                            val openCode = item.accessCode
                            if (openCode.isNotEmpty()) {
                                // Dismisses any earlier dialog under the "dialog" tag, so only one
                                // code dialog is shown at a time.
                                childFragmentManager.findFragmentByTag("dialog")?.apply {
                                    if (this is BaseDialogFragment)
                                        this.dismiss()
                                }
                                val authCodeDialog = AuthCodeDialogFragment.newInstance(item.id, item.name, openCode)
                                authCodeDialog.setAuthResult(object : AuthCodeDialogFragment.IAuthResult {
                                    override fun onAuthResponse(dialog: DialogFragment, subjectId: Int, access: Boolean) {
                                        // Realm allows writes to a managed object only inside a
                                        // transaction. The stored flag makes later taps skip the
                                        // code dialog.
                                        item.realm.executeTransaction {
                                            item.accessFlag = access
                                        }
                                        if (item.accessFlag) {
                                            this@SubjectListActivity.navigateToVote(item.id, item.batchesCount)
                                        }
                                    }
                                })

                                authCodeDialog.show(childFragmentManager, "dialog")
                                // Keeping the reference lets navigateToVote dismiss this dialog.
                                authCodeDialogFragment = authCodeDialog
                            }
                        } else {
                            Bundle().apply {
                                putInt("subject_id", item.id)
                                putInt("batch_count", item.batchesCount)
                                putString("subject_status", item.votingStatus)
                            }.also {
                                navigateTo(VotingActivity::class.java, it, VOTING_CODE)
                            }
                        }
                    }

                    // Closed subjects with exactly one batch open VotingActivity. Any other count
                    // opens VotingAnswersActivity; for example, batchesCount 3 shows the answers
                    // screen.
                    item.votingStatus.equals("Closed") -> {
                        if (!isSubjectApplicable(item))
                            return

                        if (item.batchesCount == 1) {
                            Bundle().apply {
                                putInt("subject_id", item.id)
                                putInt("batch_count", item.batchesCount)
                                putString("subject_status", item.votingStatus)
                            }.also {
                                navigateTo(VotingActivity::class.java, it, VOTING_CODE)
                            }
                        } else {
                            Bundle().apply {
                                putInt("subject_id", item.id)
                                putInt("batch_count", item.batchesCount)
                                putString("subject_status", item.votingStatus)
                            }.also {
                                navigateTo(VotingAnswersActivity::class.java, it, VOTING_CODE)
                            }
                        }
                    }
                }
            }
        }

        // First loads missing questions from Realm, leaving out those with status 3. When
        // showOnLogin is 1, the user must be logged in, and the subject must be open to all or
        // share an active category with the user. In that case an empty question list does not
        // block the tap. Otherwise the subject needs at least one question.
        fun isSubjectApplicable(item: RMVotingSubject): Boolean {
            if (item.votingQuestions.isNullOrEmpty()) {
                // Load the subject's questions that are not removed (status 3)
                item.realm.executeTransaction { realm ->
                    val newQuestions = realm.where(RMVotingQuestion::class.java).equalTo(RMVotingQuestion::editionId.name, editionID).equalTo(RMVotingQuestion::subjectId.name, item.id).notEqualTo(RMVotingQuestion::status.name, 3).findAll()
                    item.votingQuestions.addAll(newQuestions)
                }
            }
            if (item.showOnLogin == 1) {
                if (editionPreferences.isUserLoggedIn()) {
                    // Example: availableForAll 0, with categories 5 (status 3) and 7, and
                    // registrationCategoryId 5. Category 5 is filtered out and 7 does not match,
                    // so the result is false and the access-denied alert is shown.
                    val isApplicable = when {
                        item.availableForAll == 1 -> true
                        else -> item.categories.filter { it.status != 3 }.any { it.registrationCategoryId == AppConstants.registrationCategoryId }
                    }
                    if (!isApplicable) {
                        showAlertMessage()
                        return false
                    }
                } else {
                    // Returns false at once; the login button only starts LoginActivity and does
                    // not retry the tap.
                    AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
                            .setTitle(R.string.msg_access_denied)
                            .setMessage(R.string.msg_voting_login)
                            .setPositiveButton(R.string.login) { _, _ ->
                                baseActivity?.navigateTo(LoginActivity::class.java)
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .create().apply {
                                setCancelable(false)
                                setCanceledOnTouchOutside(false)
                                show()
                            }
                    return false
                }
            } else if (item.votingQuestions.isNullOrEmpty()) {
                AlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.poll_not_ready))
                        .setPositiveButton(R.string.ok, null)
                        .create().apply {
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                            show()
                        }
                return false
            }
            return true
        }

        fun showAlertMessage() {
            val alertDialog = AlertDialog.Builder(requireContext())
                    .setTitle(R.string.msg_access_denied)
                    .setMessage(R.string.msg_selected_categories)
                    .setPositiveButton(R.string.ok, null)
                    .create()
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }
    }

    /**
     * An "isShow" extra with value false hides the sync loader and clears the cached previous
     * answers, while a true value does nothing. An intent carrying both extras is handled only as
     * "isShow". Any "reload" extra, true or false, stops the spinner and refetches.
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(SaveDataService.TAG)) {
                if (intent.hasExtra("isShow")) {
                    if (!intent.getBooleanExtra("isShow", false)) {
                        SyncLoader.hideSyncProgress(requireActivity(), false)
                        DataRepository.previousAnswersMutable.clear()
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("reload", intent.getBooleanExtra("reload", false).toString())
                    this@SubjectListActivity.swipeRefreshLayout.isRefreshing = false
                    presenter?.fetchSubjects(editionID, false)
                }
            }
        }
    }

    /**
     * A successful return from the voting screens is only logged here; nothing is refetched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == VOTING_CODE) {
                Log.d(TAG, "onActivityResult: SUBJECT_LIST_ACTIVITY_CALL_SYNC_API")
            }
        }
    }

    companion object {
        private const val TAG = "SubjectListActivity"
        const val VOTING_ANSWERS = "VOTING_ANSWERS"
        /**
         * The one request code shared by all three voting navigations.
         */
        const val VOTING_CODE = 8956
        const val TITLE = "title"

        @JvmStatic
        fun newInstance(title: String = ""): SubjectListActivity {
            val subjectListActivity = SubjectListActivity()
            subjectListActivity.arguments = Bundle().apply {
                putString(TITLE, title)
            }
            return subjectListActivity
        }
    }
}
