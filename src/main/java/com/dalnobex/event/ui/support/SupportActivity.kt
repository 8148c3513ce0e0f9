/*
 * Presents a support form where the user picks a message category, enters an email and a comment,
 * and posts them to the server. onCreate wires the views and listeners and reads the active app
 * edition, closing the screen if that read fails. For logged-in users it also requests the active
 * user's details. onApplyTheme tints the toolbar, status bar and fields with the edition's primary
 * color. Submit runs onSendClick, which validates input and builds a PostAppSupportRequest;
 * postAppSupport then adds edition and event ids from preferences, sends it through
 * NetworkController and re-enables the submit button on either outcome.
 */
package com.dalnobex.event.ui.support

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat

import com.google.android.material.textfield.TextInputEditText
import com.dalnobex.event.R
import com.dalnobex.event.custom.MyAppCompatEditText
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.support.PostAppSupportRequest
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.BaseAnimationActivity
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.ProgressHUD
import com.dalnobex.event.utils.ValidationUtil
import com.dalnobex.event.utils.clear
import com.dalnobex.event.utils.customToast
import com.dalnobex.event.utils.disable
import com.dalnobex.event.utils.enable
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.setStatusBarColor

class SupportActivity : BaseAnimationActivity() {
    companion object {
        private const val TAG = "SupportActivity"
    }
    /**
     * Index into typeList of the chosen category; onTypeClick sets it from the tapped dialog item.
     */
    private var selectedType = 0
    /**
     * Category labels built in onCreate from string resources; lateinit, so onTypeClick and
     * onSendClick depend on onCreate having run first.
     */
    private lateinit var typeList: Array<String>
    private lateinit var editType: MyAppCompatEditText
    lateinit var editEmail: TextInputEditText
    lateinit var editComment: TextInputEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)

        setUpEmptyToolBar(findViewById(R.id.toolbar))
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.support)
        findViewById<AppCompatImageView>(R.id.back_icon).setOnClickListener { onBackPressed() }
        // statusBarLightMode is applied only on API 34 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            BaseActivity.statusBarLightMode(this, true)
        }

        editComment = findViewById(R.id.edit_comment)
        editEmail = findViewById(R.id.edit_email)
        editType = findViewById(R.id.edit_type)
        editType.setOnClickListener { onTypeClick() }
        findViewById<AppCompatTextView>(R.id.toolbar_submit)
            .setOnClickListener { onSendClick() }
        // This order fixes the dialog indexes: 0 is suggestion, 1 is question and 2 is report
        // issue, and the form starts at 0.
        typeList = arrayOf(getString(R.string.suggestion), getString(R.string.question),
            getString(R.string.report_issue))
        selectedType = 0
        editType.setText(typeList[selectedType])
        // If reading the active edition id throws, its message is toasted, navigation moves to
        // edition selection and the activity finishes; the return stops edition loading and the
        // user lookup on a screen that is closing.
        try {
            selectedAppEditionId = getAppPreferenceManager().getActiveAppEditionId()
        } catch (e: Exception) {
            showToastMessage(e.message)
            navigateToExSelectionAffinity()
            finish()
            return
        }

        getAppEditionDetail(selectedAppEditionId)
        if (isLoggedIn) {
            // Active user details are delivered on the main looper through
            // ActiveUserHandlerCallback.
            val dao = LoginDao(this as IDataManager)
            dao.getActiveUserDetail(Handler(Looper.getMainLooper(), ActiveUserHandlerCallback(this)))
        }
    }


    /**
     * Calls super first so mPrimaryColor holds the edition's color before it tints the toolbar,
     * the status bar and all three fields; the toolbar subtitle is hidden here.
     */
    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(mPrimaryColor)
        setStatusBarColor(this, mPrimaryColor)
        val toolbarSubtitle = findViewById<AppCompatTextView>(R.id.toolbar_subtitle)
        gone(toolbarSubtitle)
        ViewCompat.setBackgroundTintList(editType,
            ColorUtil.getEditColorStateList(this, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editEmail,
            ColorUtil.getEditColorStateList(this, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editComment,
            ColorUtil.getEditColorStateList(this, mPrimaryColor))

    }

    private fun onTypeClick() {
        val builder = AlertDialog.Builder(this)
        // which is the index of the tapped item, so it maps straight into typeList; the error on
        // editType is cleared so that no earlier message stays shown.
        builder.setItems(typeList as Array<CharSequence>) { dialog, which ->
            selectedType = which
            editType.setText(typeList[selectedType])
            ControlUtil.getInstance().setEditError(editType as TextInputEditText, null)
        }
        builder.create().show()

    }

    private fun onSendClick() {
        // Connectivity is checked before any validation, so an offline tap shows only the
        // no-internet toast.
        if (!isNetworkConnected()) {
            showToastMessage(R.string.no_internet)
            return
        }
        val controlUtil = ControlUtil.getInstance()
        var email = editEmail.text.toString().trim { it <= ' ' }
        // Errors on both fields are cleared first, so only failures from this attempt stay
        // visible.
        controlUtil.setEditError(editEmail, null)
        controlUtil.setEditError(editComment, null)
        if (!isLoggedIn) {
            if (TextUtils.isEmpty(email) || !ValidationUtil.getInstance().validateEmail(email)) {
                controlUtil.setEditError(editEmail, getString(R.string.enter_valid_email))
                return
            }
        } else {
            email = loginDetail.email.orEmpty()
        }
        val comment = editComment.text.toString().trim { it <= ' ' }
        // A comment made only of spaces trims to empty and is rejected as required.
        if (TextUtils.isEmpty(comment)) {
            controlUtil.setEditError(editComment, getString(R.string.err_msg_field_required))
            return
        }
        val request = PostAppSupportRequest()
        // The type sent is the visible label text, not the selectedType index.
        request.type = editType.text.toString().trim { it <= ' ' }
        request.email = email
        // The registration id is attached only for logged-in users.
        if (isLoggedIn) {
            request.setRegistrationId(registrationNumber)
        }
        request.message = comment
        postAppSupport(request)
    }

    private fun postAppSupport(request: PostAppSupportRequest) {
        val sendMessage = findViewById<AppCompatTextView>(R.id.toolbar_submit)
        // Submit is disabled and a non-cancelable progress HUD is shown, blocking repeat sends
        // until a callback restores the button.
        disable(sendMessage)
        val progressHUD = ProgressHUD.show(this,
            getString(R.string.sending), false, false, mPrimaryColor)
        // Edition and event ids are read from preferences and default to 0 when absent.
        request.editionId = easyPreference.getInt("edition_id", 0)
        request.eventId = easyPreference.getInt("event_id", 0)

        // The request is sent only when getString returns a non-null token, which is passed as the
        // first argument to postAppSupport.
        easyPreference.getString("token", "")?.let { token ->
            val call = NetworkController.getInstance().apiMethods.postAppSupport(token,
                request)
            NetworkController.getInstance().NetworkCall(call,
                object : IApiResponse<BaseResponse<Any?>> {
                    override fun onSuccess(response: BaseResponse<Any?>) {
                        progressHUD.dismiss()
                        enable(sendMessage)
                        // On success both fields are cleared; an exception while clearing is
                        // logged at debug level and the server message toast still shows.
                        try {
                            this@SupportActivity.editEmail.clear()
                            this@SupportActivity.editComment.clear()
                        } catch (e: Exception) {
                            Log.d(TAG, "onSuccess: ")
                        }
                        // The last argument is true here and false in every onError toast.
                        customToast(
                            this@SupportActivity,
                            response.msg,
                            Toast.LENGTH_SHORT,
                            true
                        )
                    }

                    override fun onError(throwable: Throwable) {
                        enable(sendMessage)
                        progressHUD.dismiss()
                        throwable.printStackTrace()
                        Log.e("Support", Unit.toString())
                        // A FailureException shows its error message and any other throwable shows
                        // its localizedMessage; in both cases a null message falls back to
                        // R.string.failed.
                        if (throwable is FailureException) {
                            throwable.error.message?.let {
                                customToast(
                                    this@SupportActivity,
                                    it,
                                    Toast.LENGTH_SHORT,
                                    false
                                )
                            }
                                ?: customToast(
                                    this@SupportActivity,
                                    this@SupportActivity.getStringRes(R.string.failed),
                                    Toast.LENGTH_SHORT,
                                    false
                                )
                        } else throwable.localizedMessage
                            ?.let {
                                customToast(
                                    this@SupportActivity,
                                    it,
                                    Toast.LENGTH_SHORT,
                                    false
                                )
                            }
                            ?: customToast(
                                this@SupportActivity,
                                this@SupportActivity.getStringRes(R.string.failed),
                                Toast.LENGTH_SHORT,
                                false
                            )

                    }
                })
        }
    }
}
