/*
 * Shows a full-screen dialog listing the lectures held at one location, identified by an id and
 * name passed in the argument Bundle built by newInstance. onCreate reads those arguments and
 * attaches a SessionLocListPresenter. onCreateDialog inflates the layout and binds the views and
 * the lecture adapter. onActivityCreated then sets the title and asks the presenter for lectures,
 * whose results return through onBindLectureList, progressBarVisibility and
 * sessionEmptyVisibility. The presenter is reattached in onResume and detached in onPause. Tapping
 * a lecture opens its detail in the host activity, sends a local "CLOSE" broadcast and dismisses
 * the dialog.
 */
package com.dalnobex.event.ui.session.list.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.event.ui.session.list.adapter.LectureListAdapter
import com.dalnobex.event.utils.ControlUtil
import io.realm.RealmList

class SessionLocListDialog : BaseDialogFragment(), SessionLocListContract.View {

    /**
     * Created in onCreate only if still null, so an existing instance is kept and reused.
     */
    private var presenter: SessionLocListContract.Presenter? = null

    /**
     * Stays 0, and locationName stays null, when the fragment has no arguments.
     */
    private var locationId: Int = 0
    private var locationName: String? = null

    private var lectureListAdapter: LectureListAdapter? = null

    /**
     * Assigned in initView during onCreateDialog. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textTitle: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var imgClear: ImageView
    lateinit var progressBar: ProgressBar

    companion object {
        const val SESSION_LOCATION_ID = "session_location_id"

        const val SESSION_LOCATION_NAME = "session_location_name"

        /**
         * Stores the values as fragment arguments rather than fields, so the framework keeps them
         * when it recreates the fragment.
         */
        @JvmStatic
        fun newInstance(locationId: Int, locationName: String): SessionLocListDialog {

            val args = Bundle()
            args.putInt(SESSION_LOCATION_ID, locationId)
            args.putString(SESSION_LOCATION_NAME, locationName)

            val fragment = SessionLocListDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            locationId = it.getInt(SESSION_LOCATION_ID, 0)
            locationName = it.getString(SESSION_LOCATION_NAME, null)
        }

        if (presenter == null) {
            presenter = SessionLocListPresenter(this)
        }

        // Attaches here as well as in onResume, because the first fetch starts in
        // onActivityCreated, which runs before onResume.
        presenter?.onViewAttached(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point onCreateDialog has already run initView, so textTitle is bound.
        textTitle.text = locationName
        // Builds the filter from the location id and name, and passes false as the refresh flag.
        presenter?.fetchSessionList(R.id.sort_by_location, SessionFilterDetail(locationId, locationName), false)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = Dialog(baseActivity, R.style.DialogFragment)
        var window = dialog.window

        // requestFeature must come before setContentView, which is why the window is configured
        // first.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }

        val inflater = baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_session_list, null)
        initView(view)
        dialog.setContentView(view)

        return dialog

    }

    private fun initView(view: View) {
        textTitle = view.findViewById(R.id.text_title)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyLayout = view.findViewById(R.id.empty_layout)
        imgClear = view.findViewById(R.id.img_clear)
        progressBar = view.findViewById(R.id.progress_bar)

        // Wires the close icon to onCloseClick, which dismisses the dialog.
        view.findViewById<View>(R.id.img_clear).setOnClickListener { onCloseClick() }
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, RecyclerView.VERTICAL, true, true)
        // The adapter is created with agenda mode off, and the logged-in state and primary colour
        // are copied from the host activity at this moment.
        lectureListAdapter = LectureListAdapter(baseActivity, onItemLectureClickListener).apply {
            setAgendaEnabled(false)
        }
        lectureListAdapter?.setLoggedIn(baseActivity.isLoggedIn)
        lectureListAdapter?.setPrimaryColor(baseActivity.primaryColor)
        recyclerView.adapter = lectureListAdapter

    }

    /**
     * A property initializer, so it already exists when initView passes it to the adapter. The
     * host activity must be a HomePageActivity for the cast to succeed.
     */
    private val onItemLectureClickListener = OnRecyclerViewClickListener { item, group, view, position ->
        if (item is RMLecture) {
            val fragment = LectureDetailActivity.newInstance(item.id, item.name, position)
            (activity as HomePageActivity).showFragment(fragment)
            // Reaches any receiver registered with LocalBroadcastManager for the "CLOSE" action,
            // before this dialog dismisses itself.
            val intent = Intent("CLOSE")
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
            dismiss()
        }
    }

    private fun onCloseClick() {
        // Dismisses only when the dialog exists.
        if (dialog != null) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists, to stretch it to the full screen instead
        // of the dialog's default size.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onResume() {
        super.onResume()
        presenter!!.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        // Detaches while paused, and onResume reattaches, so presenter callbacks in between go to
        // no view.
        presenter!!.onViewDestroy()
    }

    override fun onBindLectureList(filterType: Int, lectureDetails: RealmList<RMLecture>) {
        // filterType is not used here; the adapter's items are replaced with the lectures given.
        lectureListAdapter?.addItems(lectureDetails)
    }

    override fun progressBarVisibility(visibility: Boolean) {
        progressBar.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun sessionEmptyVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private val onItemSessionClickListener = OnRecyclerViewClickListener { item, group, view, position ->
        if (item is RMSession) {
            val bundle = Bundle()
            bundle.putInt("session_id", item.id)
            baseActivity.navigateTo(SessionDetailActivity::class.java, bundle)
        }
    }

}
