/*
 * Shows the user's notes list. The view and presenter are set up in onViewCreated, and notes are
 * fetched on every resume; the presenter answers through populateData or emptyLayoutVisibility. A
 * local broadcast receiver, active only between onStart and onStop, listens for SaveDataService
 * messages that hide the sync loader or trigger a refetch. Tapping a note, or the add menu item,
 * opens EnotesActivity with that note's id ("0" for a new note), and an OK result triggers another
 * fetch.
 */
package com.dalnobex.event.ui.notes

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.notes.RMNote
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.enotes.EnotesActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.TextViewRichDrawable
import com.dalnobex.event.utils.gone

import io.realm.RealmResults

class NotesFragment : BaseFragment(), NotesContract.View, OnRecyclerViewClickListener {

    private var subTitle: String = ""
    var TAG = "NotesFragment"
    private var presenter: NotesContract.Presenter? = null
    lateinit var adapter: NotesAdapter
    /**
     * Set from bottomBarVisibilityState before the editor opens, and read in onResume to restore
     * the bar as it was.
     */
    var isBottomBarHidden = false
    var emptyLayout: EmptyStateLayout? = null
    private var bManager: LocalBroadcastManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notes_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If arguments exist but lack "title", the result is the default ""; the offline notes
        // string is used only when there are no arguments at all. newInstance("My Notes") shows
        // "My Notes".
        val title = arguments?.getString("title","") ?: getString(R.string.offline_notes)
        createThemedToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar),
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title),
            true,
            title
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isEnabled = true
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        ControlUtil.getInstance().setUpLinearRecyclerView(requireView().findViewById(R.id.rv_notes), 1, true)

        adapter = NotesAdapter(requireContext(), this)
        adapter.setPrimaryColor(mPrimaryColor)
        requireView().findViewById<RecyclerView>(R.id.rv_notes).adapter = adapter
        // The presenter survives view recreation; it is created once and then only reattached.
        if (presenter == null)
            presenter = NotesPresenter(this as NotesContract.View)
        presenter?.onViewAttached(this)

        // Scrolling hides or shows the host's bottom bar, which assumes the host is
        // HomePageActivity.
        requireView().findViewById<RecyclerView>(R.id.rv_notes).addOnScrollListener(object : HideShowScrollListener(){
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }

        })
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.
            setColorSchemeColors(mPrimaryColor)
        // A pull starts the host's sync. The spinner is cleared by populateData or by a "reload"
        // broadcast.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.setOnRefreshListener {
            (baseActivity as HomePageActivity).callSyncApi()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        // Fetches on every resume so notes edited elsewhere appear. The registration number comes
        // from preferences, with 0 when it is missing.
        presenter?.fetchNotes(easyPreference.getInt("reg_no",0),editionID)
        if(baseActivity is HomePageActivity) (baseActivity as HomePageActivity).selectTab(AppConstants.HOME_TAB_INDEX)
        // Restores the bar state that openENotes recorded before leaving.
        if(isBottomBarHidden)
            hideBottomBar() else showBottomBar()
    }


    override fun emptyLayoutVisibility(isVisible: Boolean) {
        emptyLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
        // Clearing the adapter keeps old rows from staying on screen behind the empty state.
        if(isVisible) {
            adapter.removeAll()

            requireView().findViewById<TextViewRichDrawable>(R.id.txtDisclaimer).gone()
        }
        emptyLayout?.fillVectorColors(R.drawable.ic_no_notes,mPrimaryColor)
        emptyLayout?.subTitle = getString(R.string.notes_subtitle)
        requireView().findViewById<TextViewRichDrawable>(R.id.txtDisclaimer).gone()
    }

    override fun populateData(notes: RealmResults<RMNote>) {
        // Each fetch result is added to the adapter, then the refresh spinner is stopped.
        adapter.addRealmResultItems(notes)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        requireView().findViewById<TextViewRichDrawable>(R.id.txtDisclaimer).gone()
    }

    override fun showErrorMessage(message: String?) {
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_connection, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Colors the whole title of the first menu item white. This requires menu_connection to
        // contain at least one item.
        val s = SpannableString(menu.getItem(0).title)
        s.setSpan(ForegroundColorSpan(Color.WHITE), 0, s.length, 0)
        menu.getItem(0).title = s
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_add_new) {
            openENotes()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The default "0" opens the editor for a new note. The bottom bar state is saved first so
     * onResume can restore it.
     */
    private fun openENotes(notesId: String = "0") {
        val bundle = Bundle()
        bundle.putString(EnotesActivity.notesId, notesId)
        // NOTES_CODE is the request code that onActivityResult checks for.
        navigateTo(EnotesActivity::class.java, bundle, NOTES_CODE)
        isBottomBarHidden = bottomBarVisibilityState
    }

    override fun onItemViewClick(`object`: Any, parent: ViewGroup, view: View, position: Int) {
        // Click payloads that are not RMNote are ignored.
        if (`object` is RMNote) {
            openENotes((`object`).id)
        }
    }

    companion object {
        const val NOTES_CODE = 9000
        @JvmStatic
        fun newInstance(title: String): NotesFragment {
            val bundle = Bundle()
            val f = NotesFragment()
            bundle.putString("title", title)
            f.arguments = bundle
            return f
        }
    }


    override fun onStart() {
        super.onStart()
        // Tying registration to onStart/onStop means broadcasts are handled only while the
        // fragment is started. The receiver's requireView and requireActivity calls rely on this.
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        // Only intents whose action is SaveDataService.TAG reach bReceiver.
        bManager!!.registerReceiver(bReceiver, intentFilter)
    }

    private fun unRegisterReceiver(){
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // caught and its stack trace printed.
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver);
        }catch (e: IllegalArgumentException){
            e.printStackTrace()
        }
    }

    private val bReceiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(SaveDataService.TAG,
                    ignoreCase = false)) {
                // "isShow" takes precedence over "reload". isShow=false hides the sync loader, and
                // isShow=true does nothing. Otherwise, any "reload" extra, whatever its value,
                // stops the spinner and fetches again.
                if (intent.hasExtra("isShow")) {
                    if (!intent.getBooleanExtra("isShow", false))
                        SyncLoader.hideSyncProgress(requireActivity(), false)
                } else if(intent.hasExtra("reload")){
                    Log.d("reload",intent.getBooleanExtra("reload",false).toString())
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
                    presenter?.fetchNotes(registrationNumber,editionID)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the editor triggers a refetch, so a cancelled edit leaves the
        // list as it is.
        if (requestCode == NOTES_CODE && resultCode == Activity.RESULT_OK) {
            presenter?.fetchNotes(registrationNumber,editionID)
        }}
}
