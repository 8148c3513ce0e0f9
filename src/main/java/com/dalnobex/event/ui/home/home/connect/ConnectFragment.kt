/*
 * Shows the signed-in user's connections for the current edition, adds new ones from a scanned
 * code, and lets the user save a connection to the device contacts or delete it. onViewCreated
 * builds the toolbar, list, adapter and search box. It creates the presenter once, then either
 * asks it for the user's connections or shows the login-required state with a login dialog.
 * Results come back through the ConnectContract.View overrides, which fill or empty the list and
 * refetch after an insert or delete. The connections field is shared state: a tapped row or a
 * scanned registration sets it, and writeContactNumber saves whatever it holds.
 */
package com.dalnobex.event.ui.home.home.connect

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMConnection
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.leads.QRScannerActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.PhoneUtils
import io.realm.RealmResults
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class ConnectFragment : BaseFragment(), ConnectContract.View, OnRecyclerViewClickListener, EasyPermissions.PermissionCallbacks,
    EasyPermissions.RationaleCallbacks {
    companion object {
        const val READ_WRITE_CONTACTS = 9337
        @JvmStatic
        fun newInstance(): ConnectFragment {
            return ConnectFragment()
        }
    }

    var emptyLayout: EmptyStateLayout? = null
    var loginRequired: EmptyStateLayout? = null

    private var presenter: ConnectContract.Presenter? = null

    /**
     * Assigned in onViewCreated. emptyLayoutVisibility, populateData and the search filter all use
     * it, so they must not run before the view exists or they throw
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ConnectionListAdapter

    var TAG = "ConnectFragment"
    /**
     * The connection that writeContactNumber saves. onItemViewClick replaces it with the tapped
     * row, and onBindRegistrationDetail replaces it with the newly scanned person.
     */
    private var connections = RMConnection()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the add-new item does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.connect_fragment, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbarTitle = view.findViewById<AppCompatTextView>(R.id.toolbar_title)
        createThemedToolbar(view.findViewById<Toolbar>(R.id.toolbar), toolbarTitle, true, getString(R.string.connections))
        val toolbarParams = toolbarTitle.layoutParams as ConstraintLayout.LayoutParams
        view.findViewById<AppCompatTextView>(R.id.toolbar_subtitle).gone()
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled = false
        emptyLayout = view.findViewById(R.id.empty_layout)
        loginRequired = view.findViewById(R.id.login_required)

        val rvConnections = view.findViewById<RecyclerView>(R.id.rv_connections)
        // Vertical linear layout for the list. The meaning of the third argument is defined inside
        // ControlUtil.
        ControlUtil.getInstance().setUpLinearRecyclerView(rvConnections, RecyclerView.VERTICAL, true)
        adapter = ConnectionListAdapter(requireContext(), this)
        adapter.setPrimaryColor(mPrimaryColor)
        rvConnections.adapter = adapter

        // A fragment instance keeps its presenter when only its view is recreated. The first fetch
        // or the login prompt therefore happens once per instance, and later views only reattach
        // at the onViewAttached call below.
        if (presenter == null) {
            presenter = ConnectPresenter(this)

            if (baseActivity.isLoggedIn) {
                // Uses the stored "reg_no" as the user id, falling back to 0 when it is absent.
                presenter?.fetchConnections(easyPreference.getInt("reg_no", 0), getEditionID())
            } else {
                loginRequired?.show()
                emptyLayout?.gone()

                (baseActivity as HomePageActivity).showLoginAlertDialog(object : HomePageActivity.DialogButtonClick{
                    override fun onPositiveButtonClick() {
                        (baseActivity as HomePageActivity).openLoginActivity()
                        // Pops this screen 200 ms after the login screen is launched, rather than
                        // at once.
                        Handler(Looper.getMainLooper()).postDelayed({
                            (baseActivity as HomePageActivity).onBackPressed()
                        },200)
                    }

                    // Declining login also pops this screen, so the login-required state is not
                    // left on display.
                    override fun onNegativeButtonClick() {
                        (baseActivity as HomePageActivity).onBackPressed()
                    }

                })
                baseActivity?.primaryColor?.let {
                    loginRequired?.fillVectorColor(R.drawable.ic_not_loggedin, it)
                }
            }
        }
        // Runs on every view creation. onResume calls it again, so on first display the view is
        // attached twice.
        presenter?.onViewAttached(this)

        // Scrolling the list hides or shows the host's bottom bar. This assumes the host activity
        // is HomePageActivity.
        rvConnections.addOnScrollListener(object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        })

        searchViewEditText()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        Log.d("Inbox", "onResume: 1${(baseActivity as HomePageActivity).curTabId}")
        // On every resume, selects the tab at AppConstants.INFO_TAB_INDEX in the host's bottom
        // bar.
        if (baseActivity is HomePageActivity) {
            (baseActivity as HomePageActivity).selectTab(AppConstants.INFO_TAB_INDEX)
        }
    }

    /**
     * True shows the empty state and clears the adapter. False hides the empty state but leaves
     * the rows as they are. The icon and subtitle are set in both cases.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout?.visibility = if (visibility) View.VISIBLE else View.GONE
        if (visibility)
            adapter.removeAll()
        emptyLayout?.fillVectorColor(R.drawable.ic_no_visitor, mPrimaryColor)
        emptyLayout?.setSubTitle(getString(R.string.tap_on_add_new))
    }

    override fun populateData(connections: RealmResults<RMConnection>) {
        adapter.addRealmResultItems(connections)
    }

    override fun onBindLeadDetail(leadDetail: RMLead) {

    }

    override fun showErrorMessage(message: String) {

    }

    override fun showAlreadyExistLeadPrompt(registrationId: Int) {

    }

    /**
     * Builds the record for a scanned person. id takes the scanned registrationId and name joins
     * first and last names with one space ("Ana" and "Lee" give "Ana Lee"). registrationId holds
     * the signed-in user's reg_no, which ties the record to this user and the current edition.
     */
    override fun onBindRegistrationDetail(registrationData: RMRegistration) {
        // Makes a new object instead of writing over the previously tapped connection.
        connections = RMConnection()
        with(connections) {
            id = registrationData.registrationId
            name = registrationData.firstName + " " + registrationData.lastName
            company = registrationData.entityName
            phone = registrationData.mobile
            email = registrationData.email
            editionId = getEditionID()
            registrationId = easyPreference.getInt("reg_no", 0)
        }

        // Inserts asynchronously and refetches the list only on success. A failure just prints the
        // stack trace, so the list stays as it was.
        RealmSingleton.insertObjectASyncT(connections, object : RealmSingleton.RealmCallBack {
            override fun onSuccess() {
                presenter?.fetchConnections(easyPreference.getInt("reg_no", 0), getEditionID())
            }
            override fun onFailed(error: Throwable) {
                error.printStackTrace()
            }
        })
    }

    override fun onDeleteSuccess() {
        showCustomMessage(getString(R.string.deleted_from_connections), true)
        // Refetches after a delete so the removed row disappears.
        presenter?.fetchConnections(easyPreference.getInt("reg_no", 0), getEditionID())
    }

    override fun onDeleteFailure() {
        showCustomMessage(getString(R.string.failed_to_delete_retry), false)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_connection, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Colours the title of the first menu item white. menu_connection must contain at least
        // one item, or getItem(0) throws.
        val s = SpannableString(menu.getItem(0).title)
        s.setSpan(ForegroundColorSpan(Color.WHITE), 0, s.length, 0)
        menu.getItem(0).title = s
        super.onPrepareOptionsMenu(menu)
    }

    private fun searchViewEditText() {
        requireView().findViewById<EditTextRichDrawable?>(R.id.et_search)?.setHint(getString(R.string.search_connections))
        // Every text change passes the current text to adapter.filter. Because findViewById is
        // nullable here, a layout without et_search simply skips both calls.
        requireView().findViewById<EditTextRichDrawable?>(R.id.et_search)?.afterTextChanged { adapter.filter(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_add_new) {
            // Without a network connection the scanner is not opened. The item still returns true,
            // so the click counts as handled.
            if (!isNetworkConnected()) {
                showToastMessage(R.string.no_internet)
            } else
            startActivityForResult(Intent(requireActivity(), QRScannerActivity::class.java), 15)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        if (obj is RMConnection) {
            connections = obj
            showContacts(obj.id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("ConnectFragment", "requestCode = [$requestCode], resultCode = [$resultCode], data = [$data]")
        // Other request codes, and cancelled or failed results, are ignored without any message.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val regNo = data.getStringExtra("registration_id")
                // A result with extras but an empty or missing "registration_id" shows one toast.
                // A result with no data at all shows a different toast.
                if (!TextUtils.isEmpty(regNo)) {
                    if (presenter != null && regNo != null) {
                        presenter?.fetchScanRegistrationDetail(regNo)
                    }
                } else {
                    showToastMessage(getString(R.string.registration_id_null))
                }
            } else {
                showToastMessage(getString(R.string.registration_number_not_found))
            }
        }


    }


    private fun hasContactsPermission(): Boolean {

        // Both permissions are required. If either is missing, the request path runs.
        return EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
    }

    @AfterPermissionGranted(READ_WRITE_CONTACTS)
    fun writeContactNumber() {
        // If both permissions are held, the current connections value is saved at once. Otherwise
        // a request is made, and after a grant the annotation calls this method again.
        if (hasContactsPermission()) {
            PhoneUtils.addAsContactAutomatic(baseActivity, connections)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_phone_state),
                READ_WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Only logs. The @AfterPermissionGranted annotation already reruns writeContactNumber
        // after a grant.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size);
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size);
    }

    fun addContactFragment(person: RMConnection) {
        // Opens the system screen for inserting a new contact, prefilled with the person's details
        val phoneIntent = Intent(Intent.ACTION_INSERT).apply {
            type = "vnd.android.cursor.dir/contact"
            putExtra("name", person.name)
            putExtra("phone", person.phone)
            putExtra("email", person.email)

        }
        // onActivityResult acts only on request code 15, so nothing happens when this screen
        // returns.
        startActivityForResult(phoneIntent, 123)
    }

    override fun onRationaleAccepted(requestCode: Int) {

    }

    override fun onRationaleDenied(requestCode: Int) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // EasyPermissions needs these results forwarded, or the callbacks and the
        // @AfterPermissionGranted rerun never fire.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * i is the tapped connection's id. Both buttons depend on onItemViewClick having already
     * stored that connection: "add" saves the stored connection, and "delete" removes the
     * connection with this id for the current edition.
     */
    private fun showContacts(i: Int) {

        val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme_Connection)
            .setTitle(R.string.connection)
            .setCancelable(true)
            .setMessage(R.string.add_to_contacts)
            .setPositiveButton(R.string.add_to_contact) { _, _ ->
                writeContactNumber()
            }
            .setNegativeButton(R.string.delete) { _, _ ->
                presenter?.deleteConnection(i, getEditionID())
            }
            .create()
        dialog.setCancelable(true)
        // Tapping outside the dialog or pressing back closes it without adding or deleting
        // anything.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

}
