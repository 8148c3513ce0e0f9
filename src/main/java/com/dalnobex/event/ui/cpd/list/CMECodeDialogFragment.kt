/*
 * Shows a dialog that cannot be dismissed by back press or outside touch, where the user types or
 * scans a four-character CME code for one session or lecture. Arguments from newInstance are read
 * in onActivityCreated into the fields that the save methods use. Each OK button calls onClickOk,
 * which checks the input, asks the server to validate the start code when a network is present,
 * and then calls createOrUpdateCMESession or createOrUpdateCMELecture according to cpdFor. Both
 * save paths write a Realm record, stamp CME_TIME_STAMP in AppSession and report to the
 * IAuthResult set by the host. Scanning launches QRScannerActivity, and qrScanFor decides which
 * field receives the returned text.
 */
package com.dalnobex.event.ui.cpd.list

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalnobex.event.R
import com.dalnobex.event.custom.CardButton
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.leads.QRScannerActivity
import com.dalnobex.event.utils.AppSession
import com.dalnobex.event.utils.GuidGenerator
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.convertFromDubaiToUtcToSelectedTimeZone
import com.dalnobex.event.utils.convertToRequiredTimeZoneString
import com.dalnobex.event.utils.gone

import retrofit2.Call

import java.util.Date

/**
 * Hosts must call setAuthResult before a code is saved; without it the record is still written,
 * but nothing is reported back.
 */
class CMECodeDialogFragment : BaseDialogFragment() {

    /**
     * Tag values for qrScanFor; applyCMECode compares against these to pick the start or end
     * field.
     */
    val START_CODE = "start_code"
    val END_CODE = "end_code"

    private lateinit var btnCancel: ImageView
    private lateinit var editAuthCode: EditText
    private lateinit var editAuthCodeEnd: EditText
    private lateinit var btnOk: CardButton
    private lateinit var btnOkEnd: CardButton
    private lateinit var btnScanEnd: FloatingActionButton
    private lateinit var textCaption: TextView
    private lateinit var textErrorMsg: TextView
    private lateinit var textErrorMsgEnd: TextView
    private lateinit var textSubjectTitle: TextView
    /**
     * Codes from the arguments, used only to prefill the two input fields in onActivityCreated.
     */
    private var mCMECode: String? = null
    private var mCMEEndCode: String? = null
    /**
     * Id of the session or lecture the code belongs to; it is part of the Realm lookup key, the
     * validation request and the callback.
     */
    private var referenceId = 0
    /**
     * Filled from the REGISTRATION_NUMBER argument and used as the userId part of the Realm lookup
     * key and of new records.
     */
    private var userId = 0
    private var editionId = 0
    private var referenceTitle: String? = null
    private lateinit var btnScan: FloatingActionButton
    private lateinit var endCodeLayout: LinearLayout
    /**
     * List position from the arguments, passed back unchanged in onAuthResponse so the host can
     * find its row.
     */
    private var postion = 0
    /**
     * Each scan button sets this just before launching the scanner, because the result handlers
     * read it to decide which field gets the scanned text.
     */
    var qrScanFor = START_CODE

    private var itemId = 0

    private var iScanClick: IScanClick? = null

    fun setIScanClick(iScanClick: IScanClick) {
        this.iScanClick = iScanClick
    }
    /**
     * 1 selects the session path and 2 the lecture path; any other value sets no hint text and no
     * referenceType on the request, and leads to no save.
     */
    private var cpdFor = 1



    companion object {

        /**
         * Bundle keys; each put in newInstance must match the matching get in onActivityCreated.
         */
        private const val ID = "id"
        private const val TITLE = "title"
        private const val CME_CODE = "cme_code"
        private const val CME_END_CODE = "cme_end_code"
        private const val REGISTRATION_NUMBER = "registration_number"
        private const val EDITION_ID = "edition_id"
        private const val POSITION = "position"
        private const val CPD_FOR = "cpd_for"
        private const val ITEM_ID = "item_id"
        /**
         * Request code for the onScanClick path; onActivityResult reacts only when the returned
         * code equals it.
         */
        const val QR_CODE_REQ_CODE = 15


        /**
         * position defaults to 0 but comes first, so Kotlin callers skip it by naming the later
         * arguments.
         */
        @JvmStatic
        fun newInstance(
            position: Int = 0,
            id: Int,
            title: String?,
            authCode: String?,
            cmeEndCode: String?,
            cpdFor: Int,
            editionId: Int,
            regNo: Int,
            ) =
                CMECodeDialogFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ID, id)
                        putInt(EDITION_ID, editionId)
                        putInt(REGISTRATION_NUMBER, regNo)
                        putString(TITLE, title)
                        putString(CME_CODE, authCode)
                        putString(CME_END_CODE, cmeEndCode)
                        putInt(CPD_FOR, cpdFor)
                        putInt(POSITION, position)
                    }
                }

        fun newInstance(
            position: Int = 0,
            id: Int,
            title: String?,
            authCode: String?,
            cmeEndCode: String?,
            cpdFor: Int,
            editionId: Int,
            regNo: Int,
            itemId: Int,
        ) =
            CMECodeDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ID, id)
                    putInt(EDITION_ID, editionId)
                    putInt(REGISTRATION_NUMBER, regNo)
                    putString(TITLE, title)
                    putString(CME_CODE, authCode)
                    putString(CME_END_CODE, cmeEndCode)
                    putInt(CPD_FOR, cpdFor)
                    putInt(POSITION, position)
                    putInt(ITEM_ID, itemId)
                }
            }
    }

    /**
     * Back press and outside touches are disabled, so the dialog closes only through the close
     * icon or the host, which receives the dialog in onAuthResponse.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(baseActivity, R.style.DialogFragment)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window?.apply {
            // ADJUST_RESIZE shrinks the window above the soft keyboard so the code fields and
            // buttons stay visible.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            val attrs = attributes
            attrs.windowAnimations = R.style.FadeDialogAnimation
            attrs.gravity = Gravity.CENTER
            attributes = attrs
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.layout_cme_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before onActivityCreated, so while initView executes cpdFor still holds its
        // default 1 and the argument fields are not yet read.
        initView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments are read here, after the views exist, so the fields used by validation and
        // saving are set before the user can press OK.
        arguments?.let {
            referenceId = it.getInt(ID)
            userId = it.getInt(REGISTRATION_NUMBER)
            editionId = it.getInt(EDITION_ID)
            postion = it.getInt(POSITION)
            referenceTitle = it.getString(TITLE)
            mCMECode = it.getString(CME_CODE)
            mCMEEndCode = it.getString(CME_END_CODE)
            cpdFor = it.getInt(CPD_FOR)
        }
        textSubjectTitle.text = getString(R.string.cme_code)
        // Prefills only when a code was passed; a null argument leaves the field empty.
        mCMECode?.let {
            editAuthCode.setText(it)
        }
        mCMEEndCode?.let {
            editAuthCodeEnd.setText(it)
        }
    }

    private fun initView(view: View) {
        textErrorMsg = requireView().findViewById(R.id.text_error_msg)
        textErrorMsgEnd = requireView().findViewById(R.id.text_error_msg_end)
        editAuthCode = view.findViewById<EditText>(R.id.edit_cme).apply {
            filters = arrayOf(InputFilter.AllCaps())
            // This assignment replaces the one above, leaving a four-character limit plus
            // upper-casing; TextView applies input filters in setText too, so scanned text is cut
            // and upper-cased the same way.
            filters = arrayOf(InputFilter.LengthFilter(4), InputFilter.AllCaps())
            // First focus request; onStart requests focus again after a delay.
            requestFocus()
        }

        editAuthCodeEnd = view.findViewById<EditText>(R.id.edit_auth_end).apply {
            filters = arrayOf(InputFilter.AllCaps())
            filters = arrayOf(InputFilter.LengthFilter(4), InputFilter.AllCaps())
        }
        textSubjectTitle = view.findViewById(R.id.text_title)
        textCaption = view.findViewById(R.id.text_caption)
        view.findViewById<AppCompatTextView>(R.id.text_hint).apply {
            // Fills the hint's placeholder with the session or lecture label; the hint view is
            // hidden further down.
            if (cpdFor == 1) {
                text = String.format(
                    getString(R.string.auth_code_hint),
                    getString(R.string.session)
                )
            } else if (cpdFor == 2) {
                text = String.format(
                    getString(R.string.auth_code_hint),
                    getString(R.string.lecture)
                )
            }
        }

        view.findViewById<AppCompatTextView>(R.id.text_hint).apply {
            if (cpdFor == 1) {
                text = String.format(
                    getString(R.string.auth_code_hint),
                    getString(R.string.session)
                )
            } else if (cpdFor == 2) {
                text = String.format(
                    getString(R.string.auth_code_hint),
                    getString(R.string.lecture)
                )
            }

        }

        textCaption.text = getString(R.string.enter_4_digit_code)

        view.findViewById<AppCompatTextView>(R.id.text_hint).gone()

        view.findViewById<AppCompatTextView>(R.id.text_hint).gone()

        btnOk = view.findViewById<CardButton>(R.id.btn_save).apply {
            // The button colour follows the host activity's primary colour.
            updateCardBackgroundColor(baseActivity.getPrimaryColor())
            setOnClickListener {
                // false marks the start-code button, so onClickOk skips the end-code check.
                onClickOk(false)
            }
        }

        btnOkEnd = view.findViewById<CardButton>(R.id.btn_save_end).apply {
            updateCardBackgroundColor(baseActivity.getPrimaryColor())
            setOnClickListener {
                // true makes onClickOk check the end code first.
                onClickOk(true)
            }
        }

        btnCancel = view.findViewById<ImageView>(R.id.close).apply {
            setOnClickListener {
                // The only control in this dialog that closes it, since back and outside touches
                // are disabled in onCreateDialog.
                dialog?.dismiss()
            }
        }

        endCodeLayout = view.findViewById<LinearLayout>(R.id.endCodeLayout)

        btnScan = view.findViewById<FloatingActionButton>(R.id.qr_btn_scan).apply {
            backgroundTintList = ColorStateList.valueOf(baseActivity.getActionColor())
            setOnClickListener {
                // Set before launching so the scan result lands in the start field.
                qrScanFor = START_CODE
                startScannerActivity()

            }
        }

        // The end-code row and its scan button are wired only when the host reports single-code
        // mode; otherwise btnScanEnd stays uninitialized and must not be read.
        if (!baseActivity.isMultipleCMECode()) {
            // show end code
            endCodeLayout.visibility = View.VISIBLE
            btnScanEnd = view.findViewById<FloatingActionButton>(R.id.btn_scan_end).apply {
                backgroundTintList = ColorStateList.valueOf(baseActivity.getActionColor())

                setOnClickListener {
                    qrScanFor = END_CODE
                    startScannerActivity()
                }
            }
        } else {
            hideEndCodeUI()
        }

        editAuthCode.visibility = View.VISIBLE

        // This runs after the branch above, so the end-code row ends up hidden in both modes.
        hideEndCodeUI()

    }

    private fun hideEndCodeUI() {
        // hide endCodeUI
        endCodeLayout.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Applied in onStart, once the dialog window exists, to stretch it to full width with
            // its height fitted to the content.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Requests focus again 400 ms later on the main thread, repeating the request made in
        // initView.
        Handler(Looper.getMainLooper()).postDelayed({
            editAuthCode.requestFocus()
        }, 400)

        // Clears the start-field error as soon as any text is entered; deleting the text does not
        // bring the error back until OK is pressed again.
        editAuthCode.afterTextChanged {

            if (it.isNotEmpty()) {
                setErrorMsg(null)
            }
        }
    }

    /**
     * Checks run in a fixed order: end code (end button only), then start code, then network.
     * Example: true, end "", start "AB12" gives only the end error; false, start "" gives the
     * start error; false, start "AB12", end "" goes on and saves an empty end code.
     */
    private fun onClickOk(isClickedFrom : Boolean) {
        // Both error labels are cleared first, so only the failing field's message stays visible.
        setErrorMsg(null)
        setErrorMsgEnd(null)
        val authCode = editAuthCode.text.toString()
        val cmeEndCode = editAuthCodeEnd.text.toString()
        if (isClickedFrom && cmeEndCode.isEmpty()) {
            setErrorMsgEnd(getString(R.string.err_msg_field_required))
            return
        } else if (authCode.isEmpty()) {
            setErrorMsg(getString(R.string.err_msg_field_required))
            return
        } else {
            // With no network the code is saved without server validation, exactly as typed.
            if (NetworkUtil.isNetworkAvailable()){

                val apiRequest = ValidateCMERequest()
                apiRequest.startCode = authCode
                // The server check covers only the start code; the end code is always sent empty,
                // whatever was typed.
                apiRequest.endCode = ""
                apiRequest.referenceId = referenceId
                if(cpdFor == 1){
                    apiRequest.referenceType = "Session"
                }else if(cpdFor == 2){
                    apiRequest.referenceType = "Lecture"
                }
                val call: Call<BaseResponse<ValidCMEResponse>> = NetworkController.getInstance().getB2BApi().validatedCMECode(apiRequest)
                // Both callbacks hide this progress dialog, so any new response path must hide it
                // too.
                baseActivity.showProgressDialog(getString(R.string.please_wait))
                NetworkController.getInstance().NetworkCall(call, object : IApiResponse<BaseResponse<ValidCMEResponse>> {
                    override fun onSuccess(response: BaseResponse<ValidCMEResponse>) {
                        baseActivity.hideProgressDialog()
                        // Only an explicit true counts as valid; null data, a null result or false
                        // all show the invalid-code dialog and save nothing.
                        if (response.data?.result != null && response.data?.result == true) {
                            if (cpdFor == 1) {
                                createOrUpdateCMESession(authCode, cmeEndCode)
                            }
                            else if (cpdFor == 2) {
                                createOrUpdateCMELecture(authCode, cmeEndCode)
                            }
                        }else{
                            showInvalidCMECodeDialog()
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        baseActivity.hideProgressDialog()
                        // A failed call shows a toast and saves nothing; the entered codes stay in
                        // the fields so the user can press OK again.
                        showToastMessage("error")
                    }
                })

            }else{
                // No network
                if (cpdFor == 1) {
                    createOrUpdateCMESession(authCode, cmeEndCode)
                }
                else if (cpdFor == 2) {
                    createOrUpdateCMELecture(authCode, cmeEndCode)
                }
            }

        }
    }

    // Function to show dialog for invalid CME code
    private fun showInvalidCMECodeDialog() {
        // Uses the platform AlertDialog on the host activity; closing it leaves this dialog open
        // with the entered code still editable.
        val builder = AlertDialog.Builder(baseActivity)
        builder.setTitle("")
        builder.setMessage("The CME code you entered is invalid. Please check and try again.")
        builder.setPositiveButton("OK") { dialog, _ ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun setErrorMsg(msg: String?) {
        textErrorMsg.text = msg
        // Null or empty hides the label, so passing null is how callers clear the error.
        textErrorMsg.visibility = if(msg.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun setErrorMsgEnd(msg: String?) {
        textErrorMsgEnd.text = msg
        textErrorMsgEnd.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Inserts a new unsynced record when the lookup by session id, edition and user returns null;
     * otherwise it updates the found record in a Realm transaction. isNew is true for an insert
     * and for a record still at status 1 and unsynced, and false otherwise.
     */
    private fun createOrUpdateCMESession(
        cmeCode: String,
        cmeEndCode: String
        ) {
        var isNew = false
        var cmeSession = RealmSingleton.selectRecordAsJavaModelForThree(
            RMCmeSession::class.java, arrayOf("session.id", "editionId", "userId"),
            arrayOf(referenceId, editionId, userId)
        )
        if (cmeSession == null) { // insert
            isNew = true
            cmeSession = RMCmeSession().apply {
                // A new record gets a fresh GUID as its id and is flagged unsynced.
                id = (GuidGenerator.getGuid())
                this.cmeCode = cmeCode
                this.editionId = this@CMECodeDialogFragment.editionId
                userId = this@CMECodeDialogFragment.userId
                isSynced = false
                // updatedAt is converted with the event time zone reported by the host activity.
                updatedAt = Date().convertFromDubaiToUtcToSelectedTimeZone(baseActivity.getEventTimeZone())
                sessionId = referenceId
                single_multiple = baseActivity.getAppEdition().cpdConfiguration?.single_multiple.toString()
                // Reads the end field directly; this is the same text that onClickOk passed in as
                // cmeEndCode.
                this.cmeEndCode = editAuthCodeEnd.text.toString()
                cpdType = baseActivity.getAppEdition().cpdConfiguration?.cpdType.toString()
                // Links the RMSession row with the same id and edition, if the lookup finds one.
                session = RealmSingleton.selectRecordAsJavaModel(
                    RMSession::class.java,
                    arrayOf("id", "editionId"),
                    arrayOf(referenceId, editionId)
                )
            }
            RealmSingleton.insertObjectSyncT(cmeSession)
        } else { // update
            // Example: status 1 and isSynced false keeps status 1 and reports isNew true; status 1
            // with isSynced true, or any other status, becomes status 2 with isNew false.
            if (cmeSession.status == 1 && !cmeSession.isSynced ) {
                // Realm only allows changes to a managed object inside a write transaction on its
                // own Realm, so every update goes through executeTransaction.
                cmeSession.realm.executeTransaction {
                    cmeSession.cmeCode = cmeCode
                    cmeSession.cmeEndCode = cmeEndCode
                    cmeSession.cpdType = baseActivity.getAppEdition().cpdConfiguration?.cpdType.toString()
                    cmeSession.status = 1
                    cmeSession.updatedAt = Date().convertFromDubaiToUtcToSelectedTimeZone(baseActivity.getEventTimeZone())
                    // isSynced is reset on every update, so each change is marked as pending
                    // again.
                    cmeSession.isSynced = false
                    cmeSession.sessionId = referenceId
                    cmeSession.session = RealmSingleton.selectRecordAsJavaModel(
                        RMSession::class.java,
                        arrayOf("id", "editionId"),
                        arrayOf(referenceId, editionId)
                    )
                }
                isNew = true
            } else {
                cmeSession.realm.executeTransaction {
                    cmeSession.cmeCode = cmeCode
                    cmeSession.cmeEndCode = cmeEndCode
                    cmeSession.status = 2
                    cmeSession.cpdType = baseActivity.getAppEdition().cpdConfiguration?.cpdType.toString()
                    cmeSession.updatedAt = Date().convertFromDubaiToUtcToSelectedTimeZone(baseActivity.getEventTimeZone())
                    cmeSession.isSynced = false
                    cmeSession.sessionId = referenceId
                    cmeSession.session = RealmSingleton.selectRecordAsJavaModel(
                        RMSession::class.java,
                        arrayOf("id", "editionId"),
                        arrayOf(referenceId, editionId)
                    )
                }
            }
        }

        // Records the time of this save under CME_TIME_STAMP in the event time zone, for inserts
        // and updates alike.
        AppSession.put(
            "CME_TIME_STAMP", Date().convertToRequiredTimeZoneString(
            baseActivity.getEventTimeZone())
        )

        // Position, this dialog, the reference id, isNew and the start code go back to the host;
        // the default IAuthResult implementation then calls onSuccess and onAuthSuccess.
        authResult?.onAuthResponse(postion, this@CMECodeDialogFragment, referenceId, isNew, cmeCode)

    }


    /**
     * Follows the same flow as createOrUpdateCMESession for lectures, but a new record gets status
     * 1 explicitly, and the timestamp and callback sit inside the validity check, so a found but
     * invalid record causes no write and no callback.
     */
    private fun createOrUpdateCMELecture(
        cmeCode: String,
        cmeEndCode: String
    ) {
        var isNew = false
        var cmeLecture = RealmSingleton.selectRecordAsJavaModelForThree(
            RMCmeLecture::class.java, arrayOf("lecture.id", "editionId", "userId"),
            arrayOf(referenceId, editionId, userId)
        )
        // A missing row is inserted; an existing one is changed while Realm still reports it valid.
        if (cmeLecture == null || cmeLecture.isValid) {
            run {
                if (cmeLecture == null) { // insert
                    isNew = true
                    cmeLecture = RMCmeLecture().apply {
                        id = (GuidGenerator.getGuid())
                        this.cmeCode = cmeCode
                        this.editionId = this@CMECodeDialogFragment.editionId
                        status = 1
                        userId = this@CMECodeDialogFragment.userId
                        updatedAt =  Date().convertFromDubaiToUtcToSelectedTimeZone(baseActivity.getEventTimeZone())
                        isSynced = false
                        lectureId = referenceId
                        single_multiple = baseActivity.getAppEdition().cpdConfiguration?.single_multiple.toString()
                        cpdType = baseActivity.getAppEdition().cpdConfiguration?.cpdType.toString()
                        // Same end-code source as the session path: the field text that onClickOk
                        // also passes as cmeEndCode.
                        this.cmeEndCode = editAuthCodeEnd.text.toString()
                        lecture = RealmSingleton.selectRecordAsJavaModel(
                            RMLecture::class.java,
                            arrayOf("id", "editionId"),
                            arrayOf(referenceId, editionId)
                        )
                    }
                    RealmSingleton.insertObjectSyncT(cmeLecture)
                } else { // update
                    // Same status rule as the session path: status 1 and unsynced stays at 1 with
                    // isNew true, and anything else becomes status 2.
                    if (cmeLecture.status == 1 && !cmeLecture.isSynced ) {
                        cmeLecture.realm.executeTransaction {
                            cmeLecture.cmeCode = cmeCode
                            cmeLecture.cmeEndCode = cmeEndCode
                            cmeLecture.status = 1
                            cmeLecture.cpdType = baseActivity.getAppEdition().cpdConfiguration?.cpdType.toString()
                            cmeLecture.updatedAt = Date().convertFromDubaiToUtcToSelectedTimeZone(baseActivity.getEventTimeZone())
                            cmeLecture.isSynced = false
                            cmeLecture.lectureId = referenceId
                            cmeLecture.lecture = RealmSingleton.selectRecordAsJavaModel(
                                RMLecture::class.java,
                                arrayOf("id", "editionId"),
                                arrayOf(referenceId, editionId)
                            )
                        }
                        isNew = true
                    } else {
                        cmeLecture.realm.executeTransaction {
                            cmeLecture.cmeCode = cmeCode
                            cmeLecture.cmeEndCode = cmeEndCode
                            cmeLecture.status = 2
                            cmeLecture.cpdType = baseActivity.getAppEdition().cpdConfiguration?.cpdType.toString()
                            cmeLecture.updatedAt = Date().convertFromDubaiToUtcToSelectedTimeZone(baseActivity.getEventTimeZone())
                            cmeLecture.isSynced = false
                            cmeLecture.lectureId = referenceId
                            cmeLecture.lecture = RealmSingleton.selectRecordAsJavaModel(
                                RMLecture::class.java,
                                arrayOf("id", "editionId"),
                                arrayOf(referenceId, editionId)
                            )
                        }
                    }
                }

                // This sits inside the guard, so it runs only after a record was inserted or
                // updated.
                AppSession.put(
                    "CME_TIME_STAMP", Date().convertToRequiredTimeZoneString(
                        baseActivity.getEventTimeZone())
                )

                authResult?.onAuthResponse(postion, this@CMECodeDialogFragment, referenceId, isNew, cmeCode)
            }
        }

    }

    /**
     * Null until setAuthResult is called; the null-safe calls in the save methods then report
     * nothing.
     */
    private var authResult: IAuthResult? = null

    fun setAuthResult(authResult: IAuthResult) {
        this.authResult = authResult
    }

    /** The screens listen in one of three forms; onSuccess and onAuthSuccess hear every saved code. */
    interface IAuthResult {
        /**
         * An implementer that overrides this replaces the default body, so onSuccess and
         * onAuthSuccess then run only if the override calls them itself.
         */
        fun onAuthResponse(
            position: Int,
            dialog: DialogFragment,
            subjectId: Int,
            isCreated: Boolean,
            authCode: String,
        ) {
            onSuccess()
            onAuthSuccess()
        }

        fun onSuccess() {}

        fun onAuthSuccess() {}
    }


    /**
     * Dismisses only a dialog that is present and showing, and does nothing otherwise.
     */
    fun hideDialog() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Both scan result handlers call this. If the target field's view has not been built yet, the
     * isInitialized check returns and the scanned code is dropped.
     */
    fun applyCMECode(cmeCode: String) {
        if (qrScanFor == START_CODE) {
            if (!this::editAuthCode.isInitialized) return
            editAuthCode.setText(cmeCode)
        }
        if (qrScanFor == END_CODE) {
            if (!this::editAuthCodeEnd.isInitialized) return
            editAuthCodeEnd.setText(cmeCode)
        }
    }

    /**
     * Launches the scanner through the base class's navigateTo with QR_CODE_REQ_CODE; its result
     * arrives in onActivityResult, not in resultLauncher.
     */
    private fun onScanClick() {
        navigateTo(QRScannerActivity::class.java, QR_CODE_REQ_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and results for other request codes are ignored without any message.
        if (requestCode == QR_CODE_REQ_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return showToastMessage(getString(R.string.registration_number_not_found))
            }
            // The scanned text comes back in the "registration_id" extra; if it is null or empty,
            // a toast is shown and no field is filled.
            val regId = data.getStringExtra("registration_id")
            if (TextUtils.isEmpty(regId)) {
                return showToastMessage(getString(R.string.registration_id_null))
            }

            regId?.let { applyCMECode(it) }
        }
    }

    /**
     * registerForActivityResult must be called before the fragment is created, which this property
     * initializer ensures. The callback handles results for startScannerActivity with the same
     * checks as onActivityResult.
     */
    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data: Intent? = it.data
                if (data == null) {
                    return@registerForActivityResult showToastMessage(getString(R.string.registration_number_not_found))
                }
                val regId = data.getStringExtra("registration_id")
                if (TextUtils.isEmpty(regId)) {
                    return@registerForActivityResult showToastMessage(getString(R.string.registration_id_null))
                }

                regId?.let { applyCMECode(it) }
            }
        }

    /**
     * Callers must set qrScanFor before calling this, because the launcher's callback reads it
     * when the scanner returns.
     */
    fun startScannerActivity() {
        val intent = Intent(
            requireActivity(), QRScannerActivity::class.java
        )
        resultLauncher.launch(intent)
    }

    /**
     * Type of the callback stored by setIScanClick.
     */
    interface IScanClick {
        fun onScanClick()
    }
}
