/*
 * Drives a form for capturing or editing an event lead: the user fills contact fields, picks a
 * priority and a country, ticks products of interest and saves through a RegistrationContract
 * presenter. The launch intent's action sets the mode: the update action with a non-empty lead id
 * loads an existing lead and hides scanning, while create mode lets a QR scan or registration data
 * from the presenter fill the form. onCreate builds and attaches the presenter, onApplyTheme
 * starts the product and lead fetches, and the presenter answers through the onBind, show and
 * onRegistration callbacks. Typing or picking a priority marks the form dirty, so cancel, home and
 * back ask before leaving.
 */
package com.dalnobex.event.ui.leads.registration

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.dalnobex.event.R
import com.dalnobex.event.custom.MyAppCompatEditText
import com.dalnobex.event.helper.MultiTextWatcher
import com.dalnobex.event.master.dialog.MasterDialogFragment
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLeadProduct
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.leads.QRScannerActivity
import com.dalnobex.event.utils.AppSession
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.ValidationUtil
import com.dalnobex.event.utils.convertFromDubaiToUtcToSelectedTimeZone
import com.dalnobex.event.utils.customToast
import com.dalnobex.event.utils.forceDateToDubai
import com.dalnobex.event.utils.isHuawei

import io.realm.RealmList

import java.util.Date

/**
 * Acts as the presenter's view and as the master list listener, so a country chosen in
 * MasterDialogFragment comes back through onSpinnerDataSelected.
 */
class LeadRegistrationActivity : BaseActivity(), RegistrationContract.View, MasterDialogFragment.IMasterItemSelectionListener {
    /**
     * Built in onCreate only while null; calls go through ?. except the delete action, which uses
     * !!.
     */
    private var presenter: RegistrationContract.Presenter? = null

    private lateinit var editName: EditText
    private lateinit var editEmail: EditText
    private lateinit var editCompany: EditText
    private lateinit var editMobileNo: EditText
    private lateinit var editPriority: MyAppCompatEditText
    private lateinit var editNotes: EditText
    private lateinit var editCountry: MyAppCompatEditText
    private lateinit var textCreatedBy: TextView

    /**
     * Country id stored with the lead; set by a dialog pick, a list match in showCountryList,
     * registration data or a loaded lead, and left empty when none of these has run.
     */
    var countryId = ""

    private lateinit var layoutCreatedBy: ViewGroup
    private lateinit var layoutProdInterest: ViewGroup
    private lateinit var rvLeads: RecyclerView
    private lateinit var btnScan: com.google.android.material.floatingactionbutton.FloatingActionButton
    private lateinit var btnSave: Button

    /**
     * Labels offered by the priority dialog; index 0 is written into the field in onCreate as the
     * default.
     */
    private lateinit var priorities: Array<String>

    /**
     * Registration that supplies the registrationId and the "first last" created-by name when a
     * lead is built; cleared after a successful save.
     */
    private var registrationData: RMRegistration? = null
    /**
     * Lead behind the form: create-mode saves reuse and mutate this object, update saves and
     * deletes replace it with a fresh copy, and a successful save sets it back to null.
     */
    private var leadDetail: RMLead? = null

    /**
     * Set when the launch extras carry the title "My Connections"; saves then send exhibitorId
     * "0".
     */
    var isConnection:Boolean = false

    private var leadProdInterestAdapter: LeadProdInterestAdapter? = null

    /**
     * Dirty flag set by any watched text change or priority pick and reset by clearFields;
     * onClickCancel asks for confirmation only while it is true.
     */
    private var promptEnabled: Boolean = false
    /**
     * True only when the launch action matches UPDATE_LEAD_ACTION ignoring case; it picks the save
     * builder, button text, scan button visibility and delete menu item.
     */
    private var updateLead: Boolean = false
    private var leadRegId: String = ""

    private var selectedExhibitorProducts: RealmList<RMExhibitorProduct> = RealmList()
    /**
     * Products of the lead bound in onBindLeadDetail; onBindExhibitorLeadProducts ticks them in
     * the adapter in update mode.
     */
    private var selectedLeadProducts: RealmList<RMLeadProduct> = RealmList()

    /**
     * Only stores the data pushed by the presenter and leaves the form fields untouched, unlike
     * onBindRegistrationDetail.
     */
    override fun registrationData(registrationData: RMRegistration) {
        this.registrationData = registrationData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        // Each free-text field gets its own watcher, which clears that field's error and marks the
        // form dirty.
        editName = findViewById<TextInputEditText>(R.id.edit_name).apply {
            addTextWatcher(this)
        }
        editEmail = findViewById<TextInputEditText>(R.id.edit_email).apply {
            addTextWatcher(this)
        }
        editCompany = findViewById<TextInputEditText>(R.id.edit_company).apply {
            addTextWatcher(this)
        }
        editMobileNo = findViewById<TextInputEditText>(R.id.edit_mob_no).apply {
            addTextWatcher(this)
        }

        // Priority is picked from a dialog on click rather than typed.
        editPriority = findViewById<MyAppCompatEditText>(R.id.edit_priority).apply {
            setOnClickListener { onClickPriority() }
        }
        editNotes = findViewById<TextInputEditText>(R.id.edit_notes).apply {
            addTextWatcher(this)
        }

        editCountry = findViewById<MyAppCompatEditText>(R.id.edit_country).apply {
            // The clicked view's id goes to the presenter so the list dialog and
            // onSpinnerDataSelected can route the pick back to this field; the title resource
            // depends on the device check.
            setOnClickListener { v ->
                presenter?.let {
                    val title = if (isHuawei()) R.string.country_region else R.string.country
                    it.populateCountryList(v.id, getString(title))
                }
            }
        }
        textCreatedBy = findViewById(R.id.text_created_by)
        layoutCreatedBy = findViewById(R.id.layout_created_by)
        layoutProdInterest = findViewById(R.id.layout_prod_interest)
        rvLeads = findViewById(R.id.rv_leads)
        btnScan = findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.btn_scan).apply {
            setOnClickListener { onScanClick() }
        }
        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener { onClickCancel() }
        btnSave = findViewById<AppCompatButton>(R.id.btn_save).apply {
            setOnClickListener { onClickSave() }
        }


        priorities = arrayOf("Normal", "Hot")
        editPriority.setText(priorities[0])

        // Only the action is read; a null or empty action leaves the screen in create mode.
        val intent = intent?.action
        if (!intent.isNullOrEmpty()) {
            if (intent.equals(UPDATE_LEAD_ACTION, true)) {
                updateLead = true
            }
        }

        // Update mode needs extras holding a non-empty LEAD_REG_ID; missing either shows
        // lead_not_found and finishes before the adapter and presenter are built.
        if (updateLead) {
            val extras = getIntent().extras
            if (extras == null) {
                showToastMessage(R.string.lead_not_found)
                finish()
                return
            }
            val registrationId = extras.getString(LEAD_REG_ID, "")
            leadRegId = registrationId
            if (leadRegId.isEmpty()) {
                showToastMessage(R.string.lead_not_found)
                finish()
                return
            }
            // Scanning would replace the lead being edited, so the scan button is hidden and save
            // reads "update".
            btnScan.hide()
            btnSave.text = getStringRes(R.string.update)
        } else {
            btnScan.show()
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(rvLeads, LinearLayoutManager.VERTICAL, false, true)
        // The adapter starts empty; products are added later in onBindExhibitorLeadProducts.
        leadProdInterestAdapter = LeadProdInterestAdapter(this, null)
        rvLeads.adapter = leadProdInterestAdapter

        val cacheInterceptor = NetworkController.CacheInterceptor(this)
        // The presenter is attached here and again in every onResume.
        if (presenter == null) {
            presenter = RegistrationPresenter(this, cacheInterceptor, cacheDir)
        }
        presenter?.onViewAttached(this)
        getAppEditionDetail()
    }

    /**
     * Sets the toolbar title and colors, records the connection flag in AppSession, then starts
     * the data fetches. The title extra is compared with "My Connections" case-sensitively; on a
     * match the toolbar reads add_connection or connection by mode and isConnection becomes true,
     * and every other path stores false under IS_CONNECTION.
     */
    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        createThemedToolbar(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title), getString(R.string.leads_registration), true)
        if (intent.extras != null) {
            if(intent.extras!!.getString("title") != null){
                if (intent.extras!!.getString("title").equals("My Connections",false)){
                    if(!updateLead){
                        createThemedToolbar(
                            findViewById(R.id.toolbar), findViewById(R.id.toolbar_title), getString(R.string.add_connection), true
                        )
                    }else{
                        createThemedToolbar(
                            findViewById(R.id.toolbar), findViewById(R.id.toolbar_title), getString(R.string.connection), true
                        )
                    }
                    isConnection = true
                    AppSession.put("IS_CONNECTION",true)
                }else{
                    AppSession.put("IS_CONNECTION",false)
                }
            }else{
                AppSession.put("IS_CONNECTION",false)
            }
        }else{
            AppSession.put("IS_CONNECTION",false)
        }

        // mPrimaryColor and mActionColor come from the base activity's theming.
        leadProdInterestAdapter?.setPrimaryColor(mPrimaryColor)
        btnSave.setBackgroundColor(mPrimaryColor)
        btnScan.backgroundTintList = ColorStateList.valueOf(mActionColor)
        editPriority.setTintColor(mPrimaryColor)
        ViewCompat.setBackgroundTintList(editName, ColorUtil.getEditColorStateList(this, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editCompany, ColorUtil.getEditColorStateList(this, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editPriority, ColorUtil.getEditColorStateList(this, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editMobileNo, ColorUtil.getEditColorStateList(this, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editEmail, ColorUtil.getEditColorStateList(this, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editNotes, ColorUtil.getEditColorStateList(this, mPrimaryColor))
        // Products are always requested, the lead only in update mode. selectedLeadProducts is
        // filled by onBindLeadDetail, so products are ticked only when the lead is bound before
        // the product list arrives.
        presenter?.fetchExhibitorLeadProducts()
        if (updateLead) {
            presenter?.fetchLeadRegisterDetail(leadRegId)
        }
    }

    /**
     * Builds one MultiTextWatcher per field; the callback acts on the captured editTextView, so
     * errors are cleared only on the field being typed in.
     */
    private fun addTextWatcher(editTextView: EditText) {
        val edtWatcher = MultiTextWatcher().apply { registerEditText(editTextView) }
        edtWatcher?.setCallback(object : MultiTextWatcher.IMultiTextWatcher {
            override fun beforeTextChanged(editText: EditText, s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(editText: EditText, s: CharSequence, start: Int, before: Int, count: Int) {
                promptEnabled = true
                ControlUtil.getInstance().setEditError(editTextView, null)
            }

            override fun afterTextChanged(editText: EditText, editable: Editable) {
            }
        })
    }

    /**
     * A null pick is ignored, and only the country field id is handled: its text, a tag under
     * spinner_id and countryId all take the chosen entry; any other id changes nothing.
     */
    override fun onSpinnerDataSelected(viewId: Int, masterData: MasterData?) {
        masterData ?: return
        val selectedId = masterData.valueId
        val selectedValue = masterData.value
        when (viewId) {
            com.dalnobex.aeedc022019.R.id.edit_country -> {
                editCountry.setText(selectedValue)
                editCountry.setTag(R.id.spinner_id, selectedId)
                countryId = selectedId.toString()
            }

        }
    }

    /**
     * An open dialog tagged with the same title is dismissed before the new one is shown under
     * that title, so repeated taps leave one list on screen; fragments under that tag that are not
     * BaseDialogFragment are left alone.
     */
    override fun showListDialog(viewId: Int, title: String, masterDataList: MutableList<MasterData>) {
        val dialogFragment = supportFragmentManager.findFragmentByTag(title) as? BaseDialogFragment
        dialogFragment?.dismiss()
        MasterDialogFragment.newInstance().apply {
            setTitle(title)
            setViewId(viewId)
            addItems(masterDataList)
            show(supportFragmentManager, title)
        }
    }

    /**
     * Fills the country from the first entry whose valueId equals the given Int; for example 5
     * against entries [3 "A", 5 "B"] gives text "B" and countryId "5". An empty list or no match
     * leaves both the field and countryId as they were.
     */
    override fun showCountryList(title: Int, masterDataList: MutableList<MasterData>) {
        if (!masterDataList.isNullOrEmpty()) {
            for (data in masterDataList) {
                if (data.valueId == title) {
                    val value1 = data.value.toString()
                    val value2 = data.valueId.toString()
                    editCountry.setText(value1)
                    countryId = value2
                    break
                }
            }
        }
    }

    /**
     * Runs on every resume, including the return from the scanner, and re-attaches the presenter
     * and requests the registration stored under "reg_no" (0 when absent).
     */
    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        val regNo: Int = easyPreference.getInt("reg_no", 0)
        presenter?.fetchRegistration(regNo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after the base class tears down.
        presenter?.onViewDestroy()
    }

    /**
     * A pick writes the label, clears its error and marks the form dirty; dismissing the dialog
     * keeps the old value.
     */
    private fun onClickPriority() {
        val builder = AlertDialog.Builder(this)
        val dialog: AlertDialog = builder.setItems(priorities) { _, which ->
            editPriority.setText(priorities[which])
            ControlUtil.getInstance().setEditError(editPriority, null)
            promptEnabled = true
        }.create()
        dialog.show()
    }

    /**
     * The scan needs a network connection; its result comes back in onActivityResult under
     * QR_CODE_REQ_CODE.
     */
    private fun onScanClick() {
        if (!isNetworkConnected()) {
            showToastMessage(R.string.no_internet)
            return
        }
        navigateTo(QRScannerActivity::class.java, QR_CODE_REQ_CODE)
    }

    /**
     * Reports RESULT_OK to the caller on every close, including leaving without saving.
     */
    override fun closeActivity() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * While the form is dirty the dialog cannot be dismissed by back or an outside touch, so only
     * leave (which closes) or cancel (which stays) ends it.
     */
    private fun onClickCancel() {
        if (promptEnabled) {
            val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.leave_form)
                .setPositiveButton(R.string.leave) { _, _ -> closeActivity() }
                .setNegativeButton(R.string.cancel, null)
                .create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
        } else {
            closeActivity()
        }
    }

    /**
     * Steps run in order: clear errors, check the network, build the lead, then validate name,
     * email, company, country and priority. The first failing check sets one field error and
     * stops, so at most one error shows at a time, and a builder exception toasts and aborts
     * before any check.
     */
    private fun onClickSave() {
        clearErrorMessage()
        if (!isNetworkConnected()) {
            showToastMessage(R.string.no_internet)
            return
        }

        try {
            // Update mode builds a separate copy; create mode mutates leadDetail in place.
            leadDetail = if(updateLead) onPrepareLeadDetailsDetached() else onPrepareLeadDetails()
        } catch (ex: Exception) {
            showToastMessage(getString(R.string.failed_to_save_lead))
            ex.printStackTrace()
            return
        }

        val controlUtil = ControlUtil.getInstance()
        if (TextUtils.isEmpty(leadDetail?.name ?: "")) {
            controlUtil.setEditError(editName, getString(R.string.err_msg_field_required))
            return
        }

        // Email is read from the field rather than the lead, and an address rejected by
        // validateEmail gets the same required message as an empty one.
        val trimmedEmail: String = editEmail.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(trimmedEmail) || !ValidationUtil.getInstance().validateEmail(trimmedEmail)) {
            controlUtil.setEditError(editEmail, getString(R.string.err_msg_field_required))
            return
        }
        if (TextUtils.isEmpty(leadDetail?.company ?: "")) {
            controlUtil.setEditError(editCompany, getString(R.string.err_msg_field_required))
            return
        }

        if (TextUtils.isEmpty(leadDetail?.countryName ?: "")) {
            controlUtil.setEditError(editCountry, getString(R.string.err_msg_field_required))
            return
        }

        if (TextUtils.isEmpty(leadDetail?.leadStatus ?: "")) {
            controlUtil.setEditError(editPriority, getString(R.string.err_msg_field_required))
            return
        }


        // Both branches save the same object; a connection first sets exhibitorId to "0".
        if(isConnection){
            leadDetail?.exhibitorId = "0"
            presenter?.saveLead(leadDetail!!)
        }else{
            presenter?.saveLead(leadDetail!!)
        }
    }

    /**
     * The first call creates the lead and stamps registrationId and createdByName from
     * registrationData when present; later calls reuse it, so retrying after a failed check
     * overwrites the same object. For example firstName "Ana" and lastName "Lee" give "Ana Lee".
     */
    private fun onPrepareLeadDetails(): RMLead {
        if (leadDetail == null) {
            leadDetail = RMLead()
            registrationData?.let { details: RMRegistration ->
                leadDetail?.registrationId = details.registrationId
                val firstName = details.firstName
                val lastName = details.lastName
                val attendeeName = "$firstName $lastName"
                leadDetail?.createdByName = attendeeName
            }
        }

        // trim { it <= ' ' } drops leading and trailing spaces and control characters, so "  Ana
        // \n" becomes "Ana".
        leadDetail?.name = editName.text.toString().trim { it <= ' ' }
        leadDetail?.email = editEmail.text.toString().trim { it <= ' ' }
        leadDetail?.phone = editMobileNo.text.toString().trim { it <= ' ' }
        leadDetail?.company = editCompany.text.toString().trim { it <= ' ' }
        leadDetail?.note = editNotes.text.toString().trim { it <= ' ' }
        leadDetail?.countryName = editCountry.text.toString().trim { it <= ' ' }
        leadDetail?.countryId = countryId
        leadDetail?.editionId = editionID
        // A new lead is marked status 1, created and not yet synced, and its timestamp comes from
        // convertFromDubaiToUtcToSelectedTimeZone with eventTimeZone.
        leadDetail?.status = 1
        leadDetail?.create = true
        leadDetail?.synced = false
        leadDetail?. updatedAt = convertFromDubaiToUtcToSelectedTimeZone(Date(), eventTimeZone)

        // The list leadDetail holds is cleared, then the checked products are added to it.
        leadDetail?.exhibitorProducts?.clear()
        // Only exhibitorProductId is copied, into fresh RMExhibitorProduct objects.
        leadProdInterestAdapter?.getCheckItem()?.let {
            for (product1 in it) {
                val product = RMExhibitorProduct()
                product.exhibitorProductId = product1.exhibitorProductId
                leadDetail?.exhibitorProducts?.add(product)
            }
        }
        leadDetail?.leadStatus = editPriority.text.toString().trim { it <= ' ' }
        return leadDetail!!
    }

    /**
     * Builds a new lead on each call without touching leadDetail, for update saves and deletes.
     * The registrationId from registrationData is then replaced by the loaded lead's, or 0 without
     * one; exhibitorLeadId falls back to "0". The copy is marked synced and not created, with its
     * timestamp from forceDateToDubai.
     */
    private fun onPrepareLeadDetailsDetached(): RMLead {
        val rmRegistration = RMLead()
        registrationData?.let { data: RMRegistration ->
            rmRegistration.registrationId = data.registrationId
            val firstName = data.firstName
            val lastName = data.lastName
            val attendeeName = "$firstName $lastName"
            rmRegistration.createdByName = attendeeName
        }

        rmRegistration.registrationId = leadDetail?.registrationId ?: 0
        rmRegistration.name = editName.text.toString().trim { it <= ' ' }
        rmRegistration.email = editEmail.text.toString().trim { it <= ' ' }
        rmRegistration.phone = editMobileNo.text.toString().trim { it <= ' ' }
        rmRegistration.company = editCompany.text.toString().trim { it <= ' ' }
        rmRegistration.note = editNotes.text.toString().trim { it <= ' ' }
        rmRegistration.countryName = editCountry.text.toString().trim { it <= ' ' }
        rmRegistration.countryId = countryId
        rmRegistration.editionId = editionID
        rmRegistration.synced = true
        rmRegistration. updatedAt = forceDateToDubai( Date())
        rmRegistration.exhibitorLeadId = leadDetail?.exhibitorLeadId ?: "0"
        rmRegistration.create = false

         leadProdInterestAdapter?.getCheckItem()?.let {
            for (product1 in it) {
                val product = RMExhibitorProduct()
                product.exhibitorProductId = product1.exhibitorProductId
                rmRegistration.exhibitorProducts.add(product)
            }
        }
         rmRegistration.leadStatus = editPriority.text.toString().trim { it <= ' ' }
        return rmRegistration
    }

    /**
     * Fills name, email, company, mobile and country from a registration; notes and priority keep
     * their values. Any exception shows failed_to_populate_data and may leave the form partly
     * filled.
     */
    override fun onBindRegistrationDetail(registrationData: RMRegistration) {
        this.registrationData = registrationData
        try {
            // Joins the names with one space, e.g. "Ana" and "Lee" give "Ana Lee".
            val attendeeName = String.format("%s %s", registrationData.firstName, registrationData.lastName)
            editName.setText(attendeeName)
            editEmail.setText(registrationData.email)
            editCompany.setText(registrationData.entityName)
            editMobileNo.setText(registrationData.mobile)
            editCountry.setText(registrationData.countryName)
            countryId = registrationData.countryId.toString()

        } catch (ex: Exception) {
            showToastMessage(getString(R.string.failed_to_populate_data))
        }
    }

    /**
     * Fills every field, including notes and priority, from the lead and keeps its product lists
     * for the later ticking pass. The created-by row is hidden when that name is empty.
     */
    override fun onBindLeadDetail(leadDetail: RMLead) {
        this.leadDetail = leadDetail
        try {
            editName.setText(leadDetail.name)
            editEmail.setText(leadDetail.email)
            editCompany.setText(leadDetail.company)
            editMobileNo.setText(leadDetail.phone)
            editNotes.setText(leadDetail.note)
            editPriority.setText(leadDetail.leadStatus)
            editCountry.setText(leadDetail.countryName)

            countryId = leadDetail.countryId.toString()

            val createdByName = leadDetail.createdByName
            layoutCreatedBy.visibility = if (createdByName.isEmpty()) View.GONE else View.VISIBLE
            textCreatedBy.text = createdByName

            selectedExhibitorProducts = leadDetail.exhibitorsProductsList
            selectedLeadProducts = leadDetail.productsList
        } catch (ex: Exception) {
            showToastMessage(getString(R.string.failed_to_populate_data))
        }
    }

    override fun onBindExhibitorLeadProducts(exLeadProducts: RealmList<RMExhibitorProduct>) {
        // Posting to rvLeads defers the work to the view's message queue. The section is hidden
        // when no products exist, and in update mode the products of the bound lead are ticked,
        // skipping any without exhibitorProduct.
        rvLeads.post {
            layoutProdInterest.visibility = if (exLeadProducts.size > 0) View.VISIBLE else View.GONE
            leadProdInterestAdapter!!.addItems(exLeadProducts)
            if (updateLead) {
                for (product in selectedLeadProducts) {
                    product.exhibitorProduct?.let {
                        leadProdInterestAdapter!!.setChecked(it)
                    }
                }
            }
        }
    }

    /**
     * After the toast, state is reset, the registration is requested again and selection and
     * fields are cleared before the screen finishes with RESULT_OK.
     */
    override fun onRegistrationSuccess() {
        val message = getString(R.string.msg_lead_added)
        customToast(this, message, Toast.LENGTH_SHORT, true)
        leadDetail = null
        registrationData = null

        val regNo: Int = easyPreference.getInt("reg_no", 0)
        presenter?.fetchRegistration(regNo)
        leadProdInterestAdapter?.clearSelection()
        clearFields()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onRegistrationFailed(message: String) {
        showInfoDialog(message)
    }

    /**
     * Removes error markers from the five text fields and the priority field before a new
     * validation pass.
     */
    private fun clearErrorMessage() {
        val controlUtil = ControlUtil.getInstance()
        controlUtil.setEditError(editName, null)
        controlUtil.setEditError(editCompany, null)
        controlUtil.setEditError(editEmail, null)
        controlUtil.setEditError(editMobileNo, null)
        controlUtil.setEditError(editPriority, null)
        controlUtil.setEditError(editNotes, null)
    }

    /**
     * Empties the five text fields and the product ticks and clears the dirty flag; country and
     * priority keep their values. Exceptions are only printed.
     */
    private fun clearFields() {
        try {
            val controlUtil = ControlUtil.getInstance()
            controlUtil.resetField(editName)
            editName.setText(null)
            editCompany.setText(null)
            editEmail.setText(null)
            editMobileNo.setText(null)
            editNotes.setText(null)
            leadProdInterestAdapter?.clearSelection()
            promptEnabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_register_detail, menu)
        // Delete is offered only in update mode.
        menu.findItem(R.id.item_delete).isVisible = updateLead
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Delete builds a detached copy from the current form and passes it to deleteLead after
     * confirmation; the toolbar home button runs the same check as cancel.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_delete -> {
                val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme_Remove)
                    .setTitle(getString(R.string.confirmation))
                    .setMessage(getString(R.string.lead_delete_confirmation))
                    .setPositiveButton(getString(R.string.delete)) { _, _ ->
                        leadDetail = onPrepareLeadDetailsDetached()
                        presenter!!.deleteLead(leadDetail!!)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
                true
            }
            android.R.id.home -> {
                onClickCancel()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only scanner results with RESULT_OK are handled. Missing data or an empty "registration_id"
     * extra shows a toast; otherwise the presenter fetches that attendee's registration.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "requestCode = [$requestCode], resultCode = [$resultCode], data = [$data]")
        if (requestCode == QR_CODE_REQ_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                showToastMessage(getString(R.string.registration_number_not_found))
                return
            }
            val registrationId = data.getStringExtra("registration_id")
            if (TextUtils.isEmpty(registrationId)) {
                showToastMessage(getString(R.string.registration_id_null))
                return
            }
            if (presenter != null && registrationId != null) {
                presenter?.fetchScanRegistrationDetail(registrationId)
            }
        }
    }

    override fun onBackPressed() {
        // Back runs the same dirty check as cancel instead of closing at once.
        onClickCancel()
    }

    /**
     * Called by the presenter with a registration id; choosing edit asks it to load the existing
     * lead for that id, and the dialog closes only through its buttons.
     */
    override fun showAlreadyExistLeadPrompt(registrationId: Int) {
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle(R.string.dialog_lead_exist)
            .setMessage(R.string.dialog_lead_message)
            .setPositiveButton(R.string.edit) { _, _ ->
                presenter?.fetchExistingLeadDetail(registrationId)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
    companion object {
        private const val TAG = "LeadsActivity"
        /**
         * Request code for the scanner launch; onActivityResult checks this value.
         */
        const val QR_CODE_REQ_CODE: Int = 15
        /**
         * UPDATE_LEAD_ACTION as the intent action plus LEAD_REG_ID in the extras open the screen
         * in update mode.
         */
        const val UPDATE_LEAD_ACTION: String = "com.dalnobex.aeedc022019.UPDATE_LEAD_ACTION"
        const val LEAD_REG_ID: String = "lead_detail_id"
    }
}
