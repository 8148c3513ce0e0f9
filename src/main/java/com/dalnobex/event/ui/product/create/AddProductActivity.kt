/*
 * Creates or edits one exhibitor product from a form with a name, a description, a category picked
 * from a master-data dialog, a publish switch and a horizontal list of up to five cropped photos.
 * The activity is the view side of AddProductContract. It builds an AddProductPresenter in
 * onCreate. Once the theme is applied, it asks the presenter for the exhibitor, the product and
 * the category data, and receives them through the onBind callbacks. A photo comes from the
 * gallery or the camera, goes through a square UCrop crop into CropActivity, and lands in
 * AddImageListAdapter. The adapter's items, the form fields and the removed image ids are then
 * passed to saveOrUpdateProduct. The promptEnabled flag, set by any edit, decides whether leaving
 * asks for confirmation. Exits through back, save and delete post a local broadcast that tells the
 * product list whether to reload.
 */
package com.dalnobex.event.ui.product.create

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalnobex.event.R
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.custom.MyAppCompatEditText
import com.dalnobex.event.helper.MultiTextWatcher
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.master.dialog.MasterDialogFragment
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.product.create.AddProductDetail.ImagePath
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.FileUtil
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.PermissionUtil
import com.dalnobex.event.utils.PhoneUtils
import com.dalnobex.event.utils.customToast
import com.dalnobex.event.utils.setStatusBarColor
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.IOException

/**
 * The class fills three roles: the presenter calls back through AddProductContract.View, the image
 * list reports taps on an item's close icon through OnRecyclerViewClickListener, and the category
 * dialog reports a pick through IMasterItemSelectionListener.
 */
class AddProductActivity : BaseActivity(),
    AddProductContract.View,
    OnRecyclerViewClickListener,
    MasterDialogFragment.IMasterItemSelectionListener {

    companion object {
        private const val TAG = "AddProductActivity"
        /**
         * Intent action that switches the screen into edit mode; onCreate then also needs a
         * positive "product_id" extra, or it shows a toast and finishes.
         */
        const val INTENT_UPDATE_PRODUCT =
            "com.dalnobex.aeedc022019.UPDATE_PRODUCT"
        /**
         * onActivityResult routes on these two codes, plus UCrop.REQUEST_CROP for the crop step
         * that both paths lead to.
         */
        const val REQ_SELECT_IMAGE = 1
        const val REQ_CAPTURE_IMAGE = 2
    }

    /**
     * Stays 0 when adding. In edit mode it holds the "product_id" extra, which defaults to -1 when
     * absent so that onCreate rejects it. It is passed to fetchMyExhibitorDetails.
     */
    private var productId = 0
    /**
     * Filled by onBindMyExhibitorDetail; its productNeedApproval decides the approved value sent
     * on save and the wording of the success toast, and it counts as 1 while this is still null.
     */
    private var exhibitorDetail: RMExhibitor? = null
    /**
     * A detached copy of the loaded product, null in add mode. onSaveClick does nothing in edit
     * mode until this is set, productSaved uses it to choose between the "added" and "updated"
     * messages, and deletes mark image status on it.
     */
    private var productDetail: RMExhibitorProduct? = null
    private var updateProduct = false
    /**
     * Dirty flag read by goBack. It starts true in edit mode; otherwise a text change, a category
     * pick or a cropped photo sets it, and nothing in this class sets it back to false.
     */
    private var promptEnabled = false

    private lateinit var mToolbar: Toolbar
    private lateinit var editProdCategory: MyAppCompatEditText
    private lateinit var editProdName: EditText
    private lateinit var editDescription: EditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var switchPublish: SwitchCompat
    private lateinit var btnCapture: ImageView
    private lateinit var btnSave: Button
    private lateinit var layoutFooter: ViewGroup

    private var presenter: AddProductContract.Presenter? = null
    private var addImageListAdapter: AddImageListAdapter? = null

    /**
     * Empty until onBindProductCategories caches a list; onProdCategoryClick uses that emptiness
     * to choose between fetching and showing the dialog.
     */
    private var productCategoryDetails: List<MasterData> = listOf()

    // Image uri for camera
    private var imageUri: Uri? = null

    override fun closeActivity() {
        finish()
    }

    /**
     * Binds views and listeners, reads the edit-mode extras, then attaches the presenter. The
     * adapter and the exhibitor fetch wait for onApplyTheme, because both need the theme colors.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_product)
        mToolbar = findViewById(R.id.toolbar)
        setUpToolbar(mToolbar)

        // The category field is filled through the dialog opened on click; its watcher still marks
        // the form dirty when a pick sets its text.
        editProdCategory = findViewById<MyAppCompatEditText>(R.id.edit_prod_category).apply {
            setOnClickListener { onProdCategoryClick() }
            addTextWatcher(this)
        }

        // Dragging the scroll area hides the keyboard, the same as dragging the two text fields
        // (see onViewTouch).
        findViewById<NestedScrollView>(R.id.nested_scroll)
            .setOnTouchListener { v, event -> onViewTouch(v, event) }

        editProdName = findViewById<TextInputEditText>(R.id.edit_prod_name).apply {
            setOnFocusChangeListener { v, hasFocus ->
                onFormFocusChanged(v, hasFocus)
            }
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            addTextWatcher(this)
        }

        editDescription = findViewById<TextInputEditText>(R.id.edit_description).apply {
            setOnFocusChangeListener { v, hasFocus ->
                onFormFocusChanged(v, hasFocus)
            }
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            addTextWatcher(this)
        }

        recyclerView = findViewById(R.id.recycler_view)
        switchPublish = findViewById(R.id.switch_publish)

        btnCapture = findViewById<AppCompatImageView>(R.id.btn_capture).apply {
            setOnClickListener { v -> onCaptureClick(v) }
        }

        btnSave = findViewById<AppCompatButton>(R.id.btn_save).apply {
            setOnClickListener { v -> onSaveClick(v) }
        }

        layoutFooter = findViewById(R.id.layout_footer)

        intent.apply {
            // Example: an extra product_id of 42 gives productId 42 and edit mode. A missing extra
            // leaves -1, which shows a toast and finishes. The return also skips presenter
            // creation, so no fetch starts for a product with no id.
            if (INTENT_UPDATE_PRODUCT == action) {
                promptEnabled = true
                updateProduct = true
                extras?.let {
                    productId = it.getInt("product_id", -1)
                }

                if (productId <= 0) {
                    showToastMessage(getString(R.string.product_id_not_found))
                    finish()
                    return
                }
            }
        }

        supportActionBar?.setTitle(if (updateProduct) R.string.edit_product else R.string.add_product)

        // Initialize Presenter
        if (presenter == null) presenter = AddProductPresenter(this)
        presenter?.onViewAttached(this)

        getAppEditionDetail()
    }

    /**
     * Each field gets its own MultiTextWatcher. Only onTextChanged does anything, and all it does
     * is mark the form dirty.
     */
    private fun addTextWatcher(editText: EditText) {
        val multiTextWatcher = MultiTextWatcher()
        multiTextWatcher.registerEditText(editText)
        multiTextWatcher.setCallback(object : MultiTextWatcher.IMultiTextWatcher {
            override fun beforeTextChanged(
                editText: EditText,
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(editText: EditText, s: CharSequence, start: Int, before: Int, count: Int) {
                // Programmatic setText, as in onBindProductDetail, clearFields and
                // onSpinnerDataSelected, also passes through here, not only typing.
                promptEnabled = true
            }

            override fun afterTextChanged(editText: EditText, editable: Editable) {}
        })
    }

    /**
     * Applies mPrimaryColor and mActionColor from the base class to the toolbar, status bar,
     * footer, capture button, switch and field tints. It also creates the image adapter here, so
     * addImageListAdapter stays null until this has run.
     */
    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        mToolbar.setBackgroundColor(mPrimaryColor)

        findViewById<AppCompatTextView>(R.id.toolbar_title).text =
            getString(if (updateProduct) R.string.edit_product else R.string.add_product)

        setStatusBarColor(this, mPrimaryColor)

        btnCapture.background = DrawableUtil.getShapeDrawable(20f, mPrimaryColor)
        layoutFooter.setBackgroundColor(mActionColor)

        editProdCategory.setTintColor(mPrimaryColor)

        // Switch thumb color
        switchPublish.thumbTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ), intArrayOf(
                mPrimaryColor,
                ContextCompat.getColor(this, R.color.md_grey_200)
            )
        )

        // Save Button
        btnSave.setBackgroundColor(mPrimaryColor)
        ViewCompat.setBackgroundTintList(
            editProdName,
            ColorUtil.getEditColorStateList(this, mPrimaryColor)
        )
        ViewCompat.setBackgroundTintList(
            editDescription,
            ColorUtil.getEditColorStateList(this, mPrimaryColor)
        )
        ViewCompat.setBackgroundTintList(
            editProdCategory,
            ColorUtil.getEditColorStateList(this, mPrimaryColor)
        )

        // Setup RecycleView
        addImageListAdapter = AddImageListAdapter(this, this).apply {
            setPrimaryColor(mPrimaryColor)
        }

        ControlUtil.getInstance().apply {
            // Horizontal linear layout for the photo strip.
            setUpLinearRecyclerView(recyclerView, LinearLayoutManager.HORIZONTAL, false, false)
            recyclerView.adapter = addImageListAdapter
        }

        // Fetch exhibitor details
        presenter?.fetchMyExhibitorDetails(getEditionID(), productId, updateProduct)
    }

    /**
     * isButtonPressed is true when the fetch came from a tap on the category field
     * (onProdCategoryClick passes true), so the dialog opens as soon as data arrives; otherwise
     * the list is only cached.
     */
    override fun onBindProductCategories(productCategoryDetails: List<MasterData>, isButtonPressed: Boolean) {
        this.productCategoryDetails = productCategoryDetails
        if (isButtonPressed) showProductCategoryDialog()
    }

    override fun onBindMyExhibitorDetail(exhibitorDetail: RMExhibitor) {
        this.exhibitorDetail = exhibitorDetail
    }

    override fun onBindProductDetail(productDetail: RMExhibitorProduct) {
        // copyFromRealm returns an unmanaged copy, so the status changes made later when an image
        // is deleted stay off the Realm-managed object. The fields below read the passed object
        // itself.
        this.productDetail = productDetail.realm?.copyFromRealm(productDetail)

        editProdName.setText(productDetail.name)

        editDescription.setText(productDetail.description)

        // Shows the name of the last entry in the product's category list. The category id goes
        // into the spinner_id tag, which getSpinnerTagValue reads back on save.
        editProdCategory.setText(productDetail.exProductsCategoriesList?.last()?.name)
        editProdCategory.setTag(R.id.spinner_id, productDetail.productCategoryId)

        val approved = productDetail.approved
        // Only an approved value of exactly 1 turns the switch on.
        switchPublish.isChecked = approved == 1

        // Posted to the list's message queue so the items are added after the view is ready. Each
        // server image becomes storageUrl() joined with its relative path, so these entries start
        // with "http", which onItemViewClick uses to tell them from new crops.
        recyclerView.post {
            productDetail.productImages?.let {
                if (it.isNotEmpty()) {
                    val productImages = ArrayList<ImagePath>()
                    for (image in it) {
                        productImages.add(
                            ImagePath(
                                image.productImageId, storageUrl() + image.path
                            )
                        )
                    }
                    addImageListAdapter?.addItems(productImages)
                }
            }
        }
    }

    /**
     * Ids of server images removed in this session. saveOrUpdateProduct receives them with the
     * form. A local crop never adds an id here.
     */
    val deteledImagesIds: ArrayList<Int?> = ArrayList()

    // Open Product Category dialog
    private fun onProdCategoryClick() {
        // Uses the cached categories if present; otherwise fetches them with isButtonPressed true
        // so the dialog opens when they arrive.
        if (productCategoryDetails.isNotEmpty()) {
            showProductCategoryDialog()
        } else {
            presenter?.fetchProductCategories(selectedAppEditionId, true)
        }
    }

    /**
     * Opens the category picker. The dialog's tag is its title, so an older copy of this same
     * dialog is dismissed before a new one is shown. setViewId lets onSpinnerDataSelected know the
     * pick belongs to the category field.
     */
    private fun showProductCategoryDialog() {
        // To make sure the activity is alive
        if (isDestroyed || isFinishing) return

        val dialogTitle = resources.getString(R.string.label_prod_category)
        val fm = supportFragmentManager
        val fragment = fm.findFragmentByTag(dialogTitle)
        if (fragment is BaseDialogFragment) fragment.dismiss()

        MasterDialogFragment.newInstance().apply {
            setTitle(dialogTitle)
            setViewId(editProdCategory.id)

            // Add product categories to list
            addItems(productCategoryDetails)

            // Show dialog if FragmentManager is not destroyed
            if (!fm.isDestroyed) show(fm, dialogTitle)
        }
    }

    // Hide the keyboard while the form is being dragged
    private fun onViewTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Returns true only for ACTION_MOVE on the listed views, after hiding the keyboard; every
        // other event returns false and is handled normally.
        when (view.id) {
            R.id.edit_description, R.id.edit_prod_name, R.id.nested_scroll -> {
                if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                    KeyboardUtils.hideSoftInput(this, view)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Validates a text field when it loses focus. Example: "   " trims to empty and shows the
     * required-field error, while "Tea" passes null, which clears any error. The trim removes
     * every character up to and including a space, so control characters go too.
     */
    private fun onFormFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) return
        when (v.id) {
            R.id.edit_description, R.id.edit_prod_name -> if (v is EditText) {
                ControlUtil.getInstance().setEditError(
                    v,
                    if (TextUtils.isEmpty(v.text.toString().trim { it <= ' ' })) getString(R.string.err_msg_field_required) else null
                )
            }

            else -> {
            }
        }
    }

    // RecyclerView OnItemClick
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // Only the close icon of an image item is handled, and only after the user confirms the
        // delete.
        when (view.id) {
            R.id.img_close -> {
                val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme_Remove)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.image_delete_confirm)
                    .setPositiveButton(R.string.delete) { _, _ ->
                        try {
                            addImageListAdapter?.apply {
                                val item = getItem(position)
                                // This return leaves the whole button lambda, so removeItemAt
                                // below is skipped too and nothing leaves the list.
                                if (null == item) return@setPositiveButton

                                val localFilePath = item.localFilePath
                                if (!localFilePath.isNullOrEmpty()) {
                                    // Server images are matched by suffix. Example: the item
                                    // "…/products/a.jpg" ends with the stored path
                                    // "products/a.jpg", so that image's id is recorded for the
                                    // save request and its status set to 3. The break stops at the
                                    // first match.
                                    if (localFilePath.startsWith("http")) {
                                        productDetail?.apply {
                                            for (i in productImages.indices) {
                                                val imagePath = productImages[i]?.path ?: ""
                                                if (!TextUtils.isEmpty(imagePath) && localFilePath.endsWith(
                                                        imagePath
                                                    )
                                                ) {
                                                    productDetail?.productImages?.get(i)?.let {
                                                        deteledImagesIds.add(it.productImageId)
                                                    }
                                                    productImages[i]?.status = 3
                                                    productDetail?.productImages?.get(i)?.status = 3
                                                    break
                                                }
                                            }
                                        }
                                    }

                                    // Any path not starting with "http" is treated as a local file
                                    // and handed to FileUtil.deleteRecursive.
                                    if (!localFilePath.startsWith("http")) {
                                        FileUtil.deleteRecursive(File(localFilePath))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                        addImageListAdapter?.removeItemAt(position)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                dialog.show()
            }
        }
    }

    // Dialog Listener
    override fun onSpinnerDataSelected(viewId: Int, masterData: MasterData) {
        val id = masterData.valueId
        val value = masterData.value
        when (viewId) {
            R.id.edit_prod_category -> {
                ControlUtil.getInstance().setEditError(editProdCategory as TextInputEditText, null)
                editProdCategory.setText(value)
                editProdCategory.setTag(R.id.spinner_id, id)
                promptEnabled = true
            }

            else -> {}
        }
    }

    /**
     * Builds the toast text from two choices. A null productDetail means the product was added,
     * otherwise updated. A productNeedApproval of 1, or no exhibitor loaded yet, appends the
     * approval notice. Example: an update with productNeedApproval 0 shows only the "updated"
     * message. After that it clears the form, asks the list to reload, sets RESULT_OK and
     * finishes.
     */
    override fun productSaved(msg: String) {
        Log.d("Product Saved", msg)
        val s = if (null == productDetail) {
            getString(R.string.product_added_success)
        } else {
            getString(R.string.product_updated_success)
        }.let {
            val needApproval = exhibitorDetail?.productNeedApproval ?: 1
            if (needApproval == 1) {
                it + ", " + getString(R.string.need_approval_to_publish)
            } else it
        }
        customToast(this, s, Toast.LENGTH_SHORT, true)

        clearFields()

        sendReloadBroadCast(true)

        setResult(Activity.RESULT_OK)
        closeActivity()
    }

    /**
     * After a delete the list is told to reload before this screen closes.
     */
    override fun deleteProductSuccess() {
        sendReloadBroadCast(true)
        closeActivity()
    }

    /**
     * Refuses a sixth photo: with 5 items in the adapter it shows a toast and returns. The
     * chooser's item index 0 is the gallery and 1 is the camera, matching the order in itemsName.
     */
    private fun onCaptureClick(view: View) {
        KeyboardUtils.hideSoftInput(this, view)

        val imageCount = addImageListAdapter?.itemCount ?: 0
        if (imageCount >= 5) {
            showToastMessage(getString(R.string.max_5_photos))
            return
        }

        val dialogBuilder = AlertDialog.Builder(this).setTitle(R.string.select_an_image)
        val itemsName = arrayOf<CharSequence>(
            getString(R.string.gallery),
            getString(R.string.camera)
        )

        val dialog = dialogBuilder.setItems(itemsName) { dialogInterface, i ->
            when (i) {
                0 ->
                    // Open Gallery
                    validateGalleryPermission()

                1 ->
                    // Open Camera
                    validateCameraPermission()

                else -> {}
            }
            dialogInterface.dismiss()
        }.create()

        dialog.show()
    }

    /**
     * Validates in order and stops at the first failure, so at most one field error shows at a
     * time. In edit mode it returns silently until productDetail has loaded. Old errors are
     * cleared first so a fixed field does not keep its message.
     */
    private fun onSaveClick(view: View) {
        KeyboardUtils.hideSoftInput(this, view)

        if (updateProduct && null == productDetail) return

        clearErrorMessage()

        val product = getAddProductDetail()

        // Product Id Validation
        val productId = product.exhibitorProductId
        // This local productId shadows the field and comes from the loaded product, not from the
        // intent. In edit mode, null or a value of 0 or less aborts with a toast.
        if (updateProduct && (null == productId || productId <= 0)) {
            showToastMessage(getString(R.string.invalid_product_id))
            return
        }

        // Category field validation
        val controlUtil = ControlUtil.getInstance()
        val productCategoryId = product.productCategoryId
        // A category id of 0 or less is taken to mean no category was chosen.
        if (productCategoryId <= 0) {
            controlUtil.setEditError(
                editProdCategory as TextInputEditText,
                getString(R.string.err_msg_field_required)
            )
            return
        }

        // Product Name field validation
        if (TextUtils.isEmpty(product.name)) {
            controlUtil.setEditError(editProdName, getString(R.string.err_msg_field_required))
            return
        }

        // Product decription field validation
        if (TextUtils.isEmpty(product.description)) {
            controlUtil.setEditError(editDescription, getString(R.string.err_msg_field_required))
            return
        }

        // Submit Data
        presenter?.saveOrUpdateProduct(updateProduct, product, productDetail, deteledImagesIds)
    }

    /**
     * Collects the form into an AddProductDetail. approved is 0 when the exhibitor needs approval
     * or is not loaded yet (counted as 1), else 1; the publish switch is not read here.
     * exhibitorProductId is 0 when adding. imagePaths holds the adapter's current items, both
     * server URLs and new crop uris.
     */
    private fun getAddProductDetail(): AddProductDetail {
        return AddProductDetail().apply {
            exhibitorId = exhibitorDetail?.exhibitorId ?: 0
            name = editProdName.text.toString().trim { it <= ' ' }
            description = editDescription.text.toString().trim { it <= ' ' }
            exhibitorProductId = if (updateProduct) productDetail?.exhibitorProductId else 0
            status = 1
            approved = (if ((exhibitorDetail?.productNeedApproval ?: 1) == 1) {
                0
            } else 1)

            productCategoryId = ControlUtil.getInstance().getSpinnerTagValue(editProdCategory)
            productCategory = editProdCategory.text?.toString()?.trim { it <= ' ' }

            imagePaths = addImageListAdapter?.items as MutableList<ImagePath>
        }
    }

    /**
     * The apply returns the ControlUtil instance, which no caller uses; only the three error
     * resets matter.
     */
    private fun clearErrorMessage() = ControlUtil.getInstance().apply {
        setEditError(editProdCategory as TextInputEditText, null)
        setEditError(editProdName, null)
        setEditError(editDescription, null)
    }

    /**
     * Empties the text fields, resets the category to the first cached entry rather than leaving
     * it blank, and empties the photo list. A failure is logged to Crashlytics, not thrown.
     */
    private fun clearFields() {
        try {
            editProdName.setText(null)
            editDescription.setText(null)
            if (productCategoryDetails.isNotEmpty()) {
                productCategoryDetails[0].apply {
                    editProdCategory.setText(value)
                    editProdCategory.setTag(R.id.spinner_id, valueId)
                }
            }
            addImageListAdapter?.removeAll()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // Gallery Option
    private fun validateGalleryPermission() {
        if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (PermissionUtil.showRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission))
                    .setMessage(getString(R.string.enable_storage_access_for_product))
                    .setPositiveButton(getString(R.string.go_to_setting)) { _, _ ->
                        PhoneUtils.gotoApplicationSetting(this@AddProductActivity)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show()
            } else {
                PermissionUtil.requestPermission(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    10
                )
            }
        } else {
            // Open Gallery to Select Image
            openGallery()
        }
    }

    private fun openGallery() {
        // ACTION_PICK on the external images collection; the picked uri comes back to
        // onActivityGalleryResult.
        val pickPhoto = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(pickPhoto, REQ_SELECT_IMAGE)
    }

    // Camera Option
    private fun validateCameraPermission() {
        if (!PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            if (PermissionUtil.showRationale(this, Manifest.permission.CAMERA)) {
                AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setTitle(getString(R.string.permission))
                    .setMessage(getString(R.string.enable_camera_for_products))
                    .setPositiveButton(getString(R.string.go_to_setting)) { _, _ ->
                        PhoneUtils.gotoApplicationSetting(this@AddProductActivity)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show()
            } else {
                PermissionUtil.requestPermission(
                    this,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    12
                )
            }
        } else {
            if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (PermissionUtil.showRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder(this, R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.permission))
                        .setMessage(getString(R.string.enable_storage_access_for_product))
                        .setPositiveButton(getString(R.string.go_to_setting)) { _, _ ->
                            PhoneUtils.gotoApplicationSetting(this@AddProductActivity)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show()
                } else {
                    PermissionUtil.requestPermission(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        12
                    )
                }
            } else {
                // Open Camera to Select Image
                openCamera()
            }
        }
    }

    /**
     * The target uri is created before the camera starts, because the camera app writes into it
     * instead of returning the image in the result.
     */
    private fun openCamera() {
        imageUri = setImageUri()
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(this, REQ_CAPTURE_IMAGE)
        }
    }

    /**
     * Creates an empty file named from the time to the second, e.g. IMG_ plus the "ddMMyyHHmmss"
     * text plus .jpg, in the app's external files directory. Two captures in the same second reuse
     * the name, and the older file is deleted first. The FileProvider authority is the package
     * name plus a string resource, and it must match the provider declared for the app. Any
     * failure returns null.
     */
    private fun setImageUri(): Uri? {
        var uri: Uri? = null
        try {
            val file = getExternalFilesDir(null)
            if (file != null && !file.exists()) file.mkdirs()
            val fileName = "IMG_" + DateTimeUtil.getInstance().getTodayDate("ddMMyyHHmmss") + ".jpg"
            val f = File(file, fileName)
            if (f.exists()) f.delete()
            try {
                f.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            uri = FileProvider.getUriForFile(
                this,
                packageName + getString(R.string.file_provider_name),
                f
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return uri
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults[0] is checked. For the combined camera request that entry is CAMERA,
        // and storage is handled when validateCameraPermission runs again.
        when (requestCode) {
            10 -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    // Open Gallery to Select Image
                    validateGalleryPermission()
                } else {
                    showToastMessage(getString(R.string.permission_has_denied))
                }
            }

            12 -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    validateCameraPermission()
                } else {
                    showToastMessage(getString(R.string.permission_has_denied))
                }
            }

            else -> {}
        }
    }

    /**
     * Routes each result by request code. A cancelled crop, or a crop result with no intent, is
     * ignored without any message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_SELECT_IMAGE -> onActivityGalleryResult(resultCode, data)
            REQ_CAPTURE_IMAGE -> onActivityCameraResult(resultCode)
            UCrop.REQUEST_CROP -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        data?.let {
                            handleCropResult(it)
                        }
                    }

                    UCrop.RESULT_ERROR -> {
                        data?.let {
                            handleCropError(it)
                        }
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * A success with no data uri shows "not selected"; any other result code shows the failure
     * toast.
     */
    private fun onActivityGalleryResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val selectedImage = data?.data
            if (null == selectedImage) {
                showToastMessage(getString(R.string.image_not_selected))
                return
            }
            startCropActivity(selectedImage)
        } else {
            showToastMessage(getString(R.string.failed_to_pick_image))
        }
    }

    /**
     * Reads the uri set by openCamera rather than the result intent.
     */
    private fun onActivityCameraResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            val capturedImage = imageUri
            if (null == capturedImage) {
                showToastMessage(getString(R.string.image_path_not_found))
                return
            }
            startCropActivity(capturedImage)
        } else {
            showToastMessage(getString(R.string.failed_to_capture_image))
        }
    }

    /**
     * Crops into a new time-named file in the product cache directory; if that directory cannot be
     * found it shows a toast and stops. Crop limits: aspect fixed at 1:1, output at most 400 by
     * 400 pixels, quality 80, free-style crop off and bottom controls hidden. The intent UCrop
     * builds is pointed at CropActivity, but its result still arrives under UCrop.REQUEST_CROP.
     */
    private fun startCropActivity(selectedImage: Uri) {
        val fileName = "IMG_${DateTimeUtil.getInstance().getTodayDate("ddMMyyHHmmss")}.jpg"
        val destinationFile = try {
            val cacheDir = FileUtil.getProductCacheDirectory(this@AddProductActivity)
            File(cacheDir, fileName)
        } catch (e: IOException) {
            e.printStackTrace()
            showToastMessage(R.string.directory_not_found)
            return
        }

        val destinationUri = Uri.fromFile(destinationFile)
        Log.e(TAG, "cache uri = $destinationUri")

        UCrop.of(selectedImage, destinationUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(400, 400)
            .withOptions(UCrop.Options().apply {
                setCompressionQuality(80)
                setToolbarColor(Color.WHITE)
                setToolbarWidgetColor(
                    ContextCompat.getColor(
                        this@AddProductActivity, R.color.md_grey_900
                    )
                )
                setActiveControlsWidgetColor(mPrimaryColor)
                setToolbarTitle(getString(R.string.crop_photo))
                setStatusBarColor(Color.WHITE)
                setHideBottomControls(true)
                setFreeStyleCropEnabled(false)
            })
            .getIntent(this).apply {
                setClass(this@AddProductActivity, CropActivity::class.java)
                startActivityForResult(this, UCrop.REQUEST_CROP)
            }
    }

    /**
     * The output uri's string form becomes the item path. Because it does not start with "http",
     * onItemViewClick later treats it as local.
     */
    private fun handleCropResult(result: Intent) {
        val outputUri = UCrop.getOutput(result)
        if (outputUri != null) {
            val picturePath = outputUri.toString()
            println("####picturePath = $picturePath")
            val imagePath = ImagePath(picturePath)
            addImageListAdapter?.addItem(imagePath)
            promptEnabled = true
        } else {
            showToastMessage(getString(R.string.cannot_crop_image))
        }
    }

    /**
     * Shows the crop error's message, or a generic message when UCrop returns no throwable.
     */
    private fun handleCropError(result: Intent) {
        val throwable = UCrop.getError(result)
        if (throwable != null) {
            Log.e(TAG, "handleCropError: ", throwable)
            showToastMessage(throwable.message)
        } else {
            showToastMessage(getString(R.string.unexpected_error))
        }
    }

    // Menu Option
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                goBack()
                return true
            }

            R.id.item_delete -> {
                val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme_Remove)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.product_delete_confirm)
                    .setPositiveButton(R.string.delete)
                    { _, _ ->
                        productDetail?.let {
                            presenter?.deleteProduct(it)
                        }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Delete is visible only when the loaded product has owned equal to 1; in add mode
     * productDetail is null, so the item stays hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_register_detail, menu)
        val deleteButton = menu.findItem(R.id.item_delete)
        deleteButton.isVisible = productDetail?.owned == 1
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * With unsaved edits it shows a confirmation that cannot be dismissed by touching outside or
     * by pressing back, so leaving needs an explicit choice. Either way the list gets reload
     * false, because nothing was saved.
     */
    private fun goBack() {
        if (promptEnabled) {
            val dialog = AlertDialog.Builder(
                this@AddProductActivity,
                R.style.AlertDialogTheme
            )
                .setTitle(R.string.confirmation)
                .setMessage(R.string.leave_form)
                .setPositiveButton(R.string.leave) { _, _ ->
                    sendReloadBroadCast(false)
                    closeActivity()
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
        } else {
            sendReloadBroadCast(false)
            closeActivity()
        }
    }

    /**
     * Sends a local broadcast with action "MyProductListActivity" and a boolean "reload" extra,
     * through the application context so it does not depend on this activity's lifetime.
     */
    private fun sendReloadBroadCast(isReload: Boolean) {
        Intent().apply {
            action = "MyProductListActivity"
            putExtra("reload", isReload)
            LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
                .sendBroadcast(this)
        }
    }
}
