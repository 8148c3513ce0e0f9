/*
 * Shows a registration-request screen where the user enters an email, checks the address locally
 * and passes a valid one to RegisterPresenter along with the selected app edition id. The
 * presenter reports back through registerResponse or showErrorMessage, and both appear as short
 * toasts. onCreate binds the views, prefills the email from the launching intent and attaches the
 * presenter. onApplyTheme tints the button and icon with the primary colour and also installs the
 * keyboard Done handler, so Done only submits once theming has run.
 */
package com.dalnobex.event.ui.register

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.devs.vectorchildfinder.VectorChildFinder
import com.google.android.material.textfield.TextInputLayout
import com.dalnobex.event.R
import com.dalnobex.event.databinding.ActivityRegisterBinding
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.ClearAbleInputEditText
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.ValidationUtil
import com.dalnobex.event.utils.customToast

class RegisterActivity : BaseActivity(), RegisterContract.View {
    private lateinit var tilEmail: TextInputLayout
    private lateinit var editMail: ClearAbleInputEditText
    private var presenter: RegisterContract.Presenter? = null
    private lateinit var textErrorMsg: TextView
    private lateinit var mIconRequest: AppCompatImageView

    /**
     * Inflated on first access, which happens in setContentView; NONE skips locking because only
     * the main thread touches it.
     */
    private val binding: ActivityRegisterBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityRegisterBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // ADJUST_PAN pans the window to keep the focused email field visible above the keyboard
        // instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        statusBarLightMode(this, true)
        setToolbarBackButtonIcon(
            binding.transparentToolBar.toolbar,
            R.drawable.ic_arrow_back_black_24dp,
            R.color.back_icon_color
        )
        tilEmail = binding.tilEmail
        editMail = binding.editEmail
        textErrorMsg = binding.textErrorMsg
        mIconRequest = binding.icRequest
        binding.btnRequestRegister.setOnClickListener {
            onRequestRegister()
        }
        editMail.setShowClearIcon(false)

        // When the EMAIL extra is absent, getString returns null and the field stays empty.
        intent.extras?.let { bundle ->
            val email = bundle.getString(EMAIL, null)
            editMail.setText(email)
        }

        // The presenter is created only when none exists, but onViewAttached runs on every
        // onCreate.
        if (null == presenter) {
            presenter = RegisterPresenter(this)
        }
        presenter?.onViewAttached(this)
        getAppEditionDetail()
    }

    override fun onApplyTheme(mApp: RMAppEdition) {
        super.onApplyTheme(mApp)
        val shape = DrawableUtil.setButtonFilledDrawable(binding.btnRequestRegister, mPrimaryColor)
        binding.btnRequestRegister.background = shape
        // Recolours only the path named "vector_icon" inside ic_req_regi, shown in mIconRequest,
        // to the primary colour.
        VectorChildFinder(
            this,
            R.drawable.ic_req_regi,
            mIconRequest
        ).findPathByName("vector_icon")
            .setFillColor(mPrimaryColor)

        // Done hides the keyboard and submits exactly like the button; returning true consumes it,
        // while other actions return false so default handling continues.
        editMail.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInput(this, v)
                onRequestRegister()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

    }

    private fun onRequestRegister() {
        val emailText = editMail.text.toString()
        // An invalid address is flagged on the field and refocused, and the method returns before
        // any request is made.
        if (!ValidationUtil.getInstance().validateEmail(emailText)) {
            editMail.error = getString(R.string.email_validation_msg)
            editMail.requestFocus()
            ControlUtil.getInstance().removeError(editMail)
            return
        }
        presenter?.doRegister(selectedAppEditionId, emailText)
    }

    /**
     * Success is shown as a toast with the success flag set to true.
     */
    override fun registerResponse(message: String) {
        customToast(message, Toast.LENGTH_SHORT, true)
    }

    override fun showErrorMessage(message: String, isSuccess: Boolean) {
        customToast(message, Toast.LENGTH_SHORT, isSuccess)
    }

    private fun hideError() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            runOnUiThread {
                textErrorMsg.visibility = View.INVISIBLE
            }
        }, 2000)
    }

    companion object {
        /**
         * Intent extra key read in onCreate to prefill the email field.
         */
        const val EMAIL = "email"
    }
}
