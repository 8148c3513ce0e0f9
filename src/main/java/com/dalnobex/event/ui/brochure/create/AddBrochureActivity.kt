/*
 * Runs a form for creating or editing a brochure: a name, a description, a publish switch and one
 * PDF file. Launched with INTENT_BROCHURE_ACTION and an "id" extra, it enters update mode, asks
 * the presenter for the brochure, and gets it back through onBindBrochureDetails. Save checks the
 * form and hands an AddBrochure request to the presenter with operation 1 (insert) or 2 (update),
 * while delete sends operation 3. The presenter's saved callback broadcasts a reload and closes
 * the screen. Leaving without saving broadcasts no reload and asks for confirmation when
 * promptEnabled is set.
 */
package com.dalnobex.event.ui.brochure.create

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dalnobex.event.R
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.databinding.ActivityAddBrochureBinding
import com.dalnobex.event.helper.MultiTextWatcher
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.getPath
import com.dalnobex.event.utils.getTrimedText
import com.dalnobex.event.utils.setStatusBarColor
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.PermissionUtil

import java.io.File

class AddBrochureActivity : BaseActivity(), AddBrochureContract.View {

    private lateinit var binding: ActivityAddBrochureBinding

    // Presenter
    private var presenter: AddBrochureContract.Presenter? = null

    /**
     * Null until onBindBrochureDetails runs in update mode; update and delete take the brochure id
     * from it.
     */
    var oldBrochure: RMExhibitorBrochure? = null
    /**
     * When true, leaving the screen asks for confirmation. It is set in update mode and on any
     * text change in either field.
     */
    private var promptEnabled = false
    /**
     * Holds either the local path picked from the PDF picker or the server's files value bound in
     * update mode. An empty value blocks saving.
     */
    var selectedFilePath = ""
    /**
     * Read from the "id" extra in update mode; it must be positive, or the screen closes.
     */
    var brochureId = 0
    /**
     * Set only when the picker returns a PDF. In update mode it tells the request whether a new
     * file replaces the stored one.
     */
    var localFileSelected = false
    private var isUpdate = false

    /**
     * Handles the document picker result. A cancelled pick does nothing. Otherwise the URI is
     * turned into a file path, and only a path ending in ".pdf" in any letter case is kept. For
     * example, "Guide.PDF" is accepted and "guide.docx" is rejected with the only-PDF message.
     */
    @Suppress("DEPRECATION")
    private val pdfPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            try {
                if (result.data == null) {
                    showCustomMessage(getString(R.string.failed), false)
                    return@registerForActivityResult
                }

                val selectedFileUri = result.data!!.data ?: capturedFileUri
                if (selectedFileUri == null) {
                    showCustomMessage(getString(R.string.failed), false)
                    return@registerForActivityResult
                }

                val selectedPDFPath = getPath(this, selectedFileUri)
                if (!selectedPDFPath.endsWith(".pdf", ignoreCase = true)) {
                    showCustomMessage(getString(R.string.only_pdf_allowed), false)
                    return@registerForActivityResult
                }

                // Only after the extension check passes does the selection replace the previous
                // path, label and flag.
                selectedFilePath = selectedPDFPath

                val sourceFile = File(selectedFilePath)

                binding.fileSelectionLabel.text = selectedFilePath

                localFileSelected = true
                val messageAlert = sourceFile.name ?: "PDF Selected"
                showToastMessage(messageAlert)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure while resolving the file clears the path, so saving is refused until
                // a new file is picked, even in update mode.
                selectedFilePath = ""
                showCustomMessage(getString(R.string.unable_to_select_file), false)
            }
        }
    }
    private var capturedFileUri: Uri? = null

    // Opens the picker once the read permission asked for below R is granted.
    private val readPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            openPdfPicker()
        }
    }

    // Storage Permissions variables
    private val REQUEST_EXTERNAL_STORAGE = 1

    // Storage Permissions
    private val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )


    /**
     * Sets up the presenter and view binding, decides between add and update mode from the intent
     * action, applies the edition theme, attaches change watchers, and in update mode requests the
     * stored brochure.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddBrochureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpToolbar(binding.toolbarInclude.toolbar)
        // The presenter is created only once and is then attached to this view before any fetch is
        // made.
        if (presenter == null) {
            presenter = AddBrochurePresenter(this, this)
        }
        presenter?.onViewAttached(this)

        if (INTENT_BROCHURE_ACTION == intent.action) {
            promptEnabled = true
            isUpdate = true

            val bundle = intent.extras
            if (bundle != null) {
                brochureId = bundle.getInt("id", -1)
            }

            // A missing extra gives -1, and missing extras leave the value at 0. Both fail this
            // check, so the screen closes before any fetch is made with a bad id.
            if (brochureId <= 0) {
                showToastMessage(getString(R.string.brochure_id_not_found))
                finish()
                return
            }
        }
        getAppEditionDetail()

        addTextWatcher(binding.editProdName)
        addTextWatcher(binding.editDescription)

        // Call API only while update
        if (isUpdate) {
            // The reply arrives through onBindBrochureDetails, which fills the form and sets
            // oldBrochure.
            presenter?.fetchBrochureDetails(editionID, brochureId)
        }
    }

    /**
     * Gives the field its own watcher. Any edit, including setText while binding stored details,
     * marks the form as changed so that goBack asks before leaving.
     */
    private fun addTextWatcher(editText: EditText) {
        val categoryWatcher = MultiTextWatcher()
        categoryWatcher.registerEditText(editText)
        categoryWatcher.setCallback(object : MultiTextWatcher.IMultiTextWatcher {
            override fun beforeTextChanged(editText: EditText, s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(editText: EditText, s: CharSequence, start: Int, before: Int, count: Int) { promptEnabled = true }
            override fun afterTextChanged(editText: EditText, editable: Editable) {}
        })
    }

    /**
     * Shows the presenter's message in every case. Only on success does it broadcast a reload to
     * the brochure list and close; on failure the form stays open for another try.
     */
    override fun saved(message: String, success: Boolean) {
        showCustomMessage(message, true)
        if (success) {
            sendReloadBroadCast(true)
            closeActivity()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindBrochureDetails(brochure: RMExhibitorBrochure) {
        binding.editProdName.setText(brochure.name)
        binding.editDescription.setText(brochure.description)
        binding.switchPublish.isChecked = (brochure.approved == 1)
        // The stored file counts as selected, so an update can be saved without picking a new PDF.
        // localFileSelected stays false in that case.
        selectedFilePath = brochure.files

        binding.fileSelectionLabel.text = getString(R.string.file_selected)
        val filePath = brochure.files.substring(brochure.files.lastIndexOf('/') + 1)
        binding.fileSelectionLabel.text = filePath

        oldBrochure = brochure
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        binding.toolbarInclude.toolbar.setBackgroundColor(mPrimaryColor)
        binding.toolbarInclude.toolbarTitle.setText(if (isUpdate) R.string.update_brochure else R.string.add_brochure)
        setStatusBarColor(this, mPrimaryColor)

        // Toggle Button
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        // ColorStateList uses the first matching state: checked takes the primary colour, and the
        // negated attribute (not checked) takes light grey.
        val thumbColors = intArrayOf(
            mPrimaryColor,
            ContextCompat.getColor(this, R.color.md_grey_200)
        )
        val colorList = ColorStateList(states, thumbColors)
        binding.switchPublish.thumbTintList = colorList

        DrawableUtil.setButtonStrokeDrawable(binding.chooseFiles, mPrimaryColor, 5f)
        binding.chooseFiles.setTextColor(mPrimaryColor)

        DrawableUtil.setButtonFilledDrawable(binding.btnSave, mActionColor, 0f)

        binding.chooseFiles.setOnClickListener { v: View? -> checkAndOpenPdfPicker() }

        var editColorList = ColorUtil.getEditColorStateList(this, mPrimaryColor)
        ViewCompat.setBackgroundTintList(binding.editProdName, editColorList)
        editColorList = ColorUtil.getEditColorStateList(this, mPrimaryColor)
        ViewCompat.setBackgroundTintList(binding.editDescription, editColorList)

        // An empty listener makes the footer clickable, so taps on it are consumed there and do
        // nothing.
        binding.layoutFooter.setOnClickListener { v: View? -> }

        binding.btnSave.setOnClickListener { view -> onSaveClick(view) }


    }


    private fun showFileChooser() {
        val target = Intent(Intent.ACTION_GET_CONTENT)
        target.type = "application/pdf"
        target.addCategory(Intent.CATEGORY_OPENABLE)
        val resolveInfos: List<ResolveInfo> =
            packageManager.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY)
        resolveInfos.size
    }


    private fun verifyStoragePermissions() {
        // Check if we have read or write permission
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_EXTERNAL_STORAGE)
        } else {
            openPdfPicker()
        }
    }

    /**
     * The read permission is checked only below Android R. If it is granted, the picker opens at
     * once; otherwise the permission launcher asks, and the picker opens only on grant, so a
     * denial does nothing. From R onward the picker opens directly.
     */
    private fun checkAndOpenPdfPicker() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                openPdfPicker()
            } else {
                // No permission for Android R- version
                readPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        } else {
            openPdfPicker()
        }
    }

    //Open PDF Picker
    private fun openPdfPicker() {
        // ACTION_OPEN_DOCUMENT with the PDF MIME type and OPENABLE category asks the system picker
        // for openable PDF documents. The result goes to pdfPickerLauncher.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        pdfPickerLauncher.launch(intent)
    }

    // Checks if user has read permission
    private fun hasReadPermission(): Boolean {
        return PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // Checks if user has write permission
    private fun hasWritePermission(): Boolean {
        return PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }


    private fun onViewTouch(view: View, motionEvent: MotionEvent): Boolean {
        if ((view.id == com.dalnobex.aeedc022019.R.id.edit_description) || (view.id == com.dalnobex.aeedc022019.R.id.edit_prod_name) || view.id == com.dalnobex.aeedc022019.R.id.nested_scroll) {
            if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                KeyboardUtils.hideSoftInput(this, view)
                return true
            }
        }
        return false
    }

    private fun onFormFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            if (v.id == com.dalnobex.aeedc022019.R.id.edit_description || v.id == com.dalnobex.aeedc022019.R.id.edit_prod_name) {
                if (v is EditText) {
                    ControlUtil.getInstance().setEditError(
                        v,
                        if (TextUtils.isEmpty(v.getText().toString().trim { it <= ' ' })) getString(R.string.err_msg_field_required) else null
                    )
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_register_detail, menu)
        // Delete is offered only when editing an existing brochure.
        menu.findItem(R.id.item_delete).isVisible = isUpdate
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                goBack()
                return true
            }

            // Deletion runs only after confirmation, and only if the stored brochure has loaded,
            // because its id is needed for the request.
            R.id.item_delete -> {
                val deleteDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme_Remove)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.product_delete_confirm)
                    .setPositiveButton(R.string.delete) { dialog, which ->
                        if (oldBrochure != null) {
                            callDeleteBrochure()
                        }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                deleteDialog.setCanceledOnTouchOutside(false)
                deleteDialog.show()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Back presses share the toolbar home path, so both respect the unsaved-changes prompt.
     */
    override fun onBackPressed() {
        goBack()
    }

    private fun goBack() {
        if (promptEnabled) {
            // This dialog can be dismissed only through its buttons: outside touches and the back
            // key are disabled. Leaving sends a no-reload broadcast.
            val saveDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.leave_form)
                .setPositiveButton(R.string.leave) { dialog, which ->
                    sendReloadBroadCast(false)
                    closeActivity()
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
            saveDialog.setCanceledOnTouchOutside(false)
            saveDialog.setCancelable(false)
            saveDialog.show()
        } else {
            sendReloadBroadCast(false)
            closeActivity()
        }
    }

    override fun closeActivity() {
        finish()
    }


    /**
     * Sends a local broadcast with action "FragmentBrochureList". The "callSyncApi" extra is true
     * after a successful save and false when the user leaves without saving.
     */
    private fun sendReloadBroadCast(isReload: Boolean) {
        val resultIntent = Intent()
        resultIntent.action = "FragmentBrochureList"
        resultIntent.putExtra("callSyncApi", isReload)
        val broadcastManager = LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
        broadcastManager.sendBroadcast(resultIntent)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d(TAG, "requestCode = [${requestCode}], resultCode = [${resultCode}], data = [${data}]")
        when (requestCode) {
            REQ_SELECT_FILE -> if (resultCode == Activity.RESULT_OK) {
                try {
                    if (data == null) {
                        showCustomMessage(getString(R.string.failed), false)
                        return
                    }

                    val selectedFileUri = if (data.data != null) data.data else capturedFileUri
                    val selectedPDFPath = getPath(this, selectedFileUri!!)

                    if (selectedPDFPath.endsWith(".pdf", ignoreCase = true)) {
                        selectedFilePath = selectedPDFPath

                        val sourceFile = File(selectedFilePath)
                        binding.fileSelectionLabel.text = selectedFilePath

                        localFileSelected = true

                        showToastMessage(sourceFile.name)
                    } else {
                        showCustomMessage(getString(R.string.only_pdf_allowed), false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    selectedFilePath = ""
                    showCustomMessage(getString(R.string.unable_to_select_file), false)
                }
            }
        }
    }


    /**
     * Validates name, then description, then file, stopping at the first failure, so only one
     * error is shown at a time. Earlier errors are cleared first. A valid form is turned into an
     * AddBrochure request and passed to the presenter with oldBrochure for comparison.
     */
    private fun onSaveClick(view: View) {
        KeyboardUtils.hideSoftInput(this, view)
        clearErrorMessage()
        val controlUtil = ControlUtil.getInstance()
        if (TextUtils.isEmpty(binding.editProdName.getTrimedText())) {
            controlUtil.setEditError(binding.editProdName, getString(R.string.err_msg_field_required))
            return
        }

        if (TextUtils.isEmpty(binding.editDescription.getTrimedText())) {
            controlUtil.setEditError(binding.editDescription, getString(R.string.err_msg_field_required))
            return
        }

        if (TextUtils.isEmpty(selectedFilePath)) {
            showCustomMessage(getString(R.string.please_select_file), true)
            return
        }

        // Request Processing
        val addBrochure = AddBrochure()
        addBrochure.name = binding.editProdName.getTrimedText()
        addBrochure.setDescription(binding.editDescription.getTrimedText())
        addBrochure.setApproved(if (binding.switchPublish.isChecked) 1 else 0)

        // 1 = insert, 2 = update
        var dbOperationType = 1

        // A new brochure always carries the picked local file. An update carries the stored
        // brochure's id and whether a new file was chosen during this edit.
        if (!isUpdate) {
            addBrochure.isLocalFileSelected = true
            addBrochure.setFilePath(selectedFilePath)
        } else {
            dbOperationType = 2
            addBrochure.setBrochureId(oldBrochure?.id)
            addBrochure.isLocalFileSelected = localFileSelected
        }

        presenter?.addBrochure(dbOperationType, addBrochure, oldBrochure)
    }

    /**
     * Builds a minimal request with approved and status set to 0 and the stored brochure's id,
     * then sends it as operation 3. It is reached only from the confirmed delete dialog when
     * oldBrochure is set.
     */
    private fun callDeleteBrochure() {
        val addBrochure = AddBrochure()
        addBrochure.setApproved(0)
        addBrochure.setStatus(0)
        addBrochure.setBrochureId(oldBrochure?.id)

        // Request Processing, 3 = delete
        presenter?.addBrochure(3, addBrochure, oldBrochure)
    }

    /**
     * Removes both field errors so a new validation pass starts from a clean form.
     */
    private fun clearErrorMessage() {
        val controlUtil = ControlUtil.getInstance()
        controlUtil.setEditError(binding.editProdName, null)
        controlUtil.setEditError(binding.editDescription, null)
    }

    companion object {
        private const val TAG = "AddBrochureActivity"

        private const val REQ_SELECT_FILE = 9337

        /**
         * An intent with this action opens the screen in update mode and must carry a positive
         * "id" extra.
         */
        const val INTENT_BROCHURE_ACTION: String = "com.dalnobex.aeedc022019.BROCHURE_EVENT"

        const val UPDATE_BORCHURE_CODE: Int = 1111
    }
}
