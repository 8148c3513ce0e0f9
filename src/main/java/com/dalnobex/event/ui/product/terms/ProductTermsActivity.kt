/*
 * Shows a product terms screen. onCreate binds the views, wires the accept button and the terms
 * link, then calls getAppEditionDetail. onApplyTheme colours the toolbar, button and checkbox with
 * mPrimaryColor. It also loads the exhibitor record for selectedAppEditionId through ExhibitorDao
 * and underlines the link label. A loaded record fills the name and logo, while a failed load
 * shows the returned message and closes the screen. Accepting can store a no-show-again flag in
 * editionPreferences, then opens AddProductActivity and finishes this screen.
 */
package com.dalnobex.event.ui.product.terms

import android.content.ActivityNotFoundException
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.CompoundButtonCompat

import com.dalnobex.event.R
import com.dalnobex.event.dao.local.ExhibitorDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.product.create.AddProductActivity
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.loadWithPlaceHolder

class ProductTermsActivity : BaseActivity() {

    private lateinit var textProdTerms: TextView
    private lateinit var imgExhibitor: ImageView
    private lateinit var textName: TextView
    private lateinit var textExSubTitle: TextView
    private lateinit var textTermLink: TextView
    private lateinit var chkDontShowAgain: AppCompatCheckBox
    private lateinit var btnAccept: Button


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_terms)
        textProdTerms = findViewById(R.id.text_product_terms)
        imgExhibitor = findViewById(R.id.img_exhibitor)
        textName = findViewById(R.id.text_name)
        textExSubTitle = findViewById(R.id.text_ex_sub_title)
        textTermLink = findViewById(R.id.text_terms_link)
        chkDontShowAgain = findViewById(R.id.chk_dont_t_show_again)
        btnAccept = findViewById(R.id.btn_accept)

        // Listeners are attached only after every view is found, because both click handlers read
        // lateinit fields such as chkDontShowAgain.
        btnAccept.setOnClickListener { onAcceptClick() }
        textTermLink.setOnClickListener { onLinkClick() }
        getAppEditionDetail()
    }

    /**
     * Uses btnAccept and chkDontShowAgain, so it must run after onCreate has bound them; reading a
     * lateinit field earlier throws UninitializedPropertyAccessException.
     */
    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)

        val toolVar = findViewById<Toolbar>(R.id.toolbar)
        val textTitle = findViewById<AppCompatTextView>(R.id.toolbar_title)
        createThemedToolbar(
            toolVar, textTitle,
            getString(R.string.terms_and_conditions_label), true, mPrimaryColor
        )
        btnAccept.setBackgroundColor(mPrimaryColor)

        // A single-colour ColorStateList gives the checked and unchecked box the same primary
        // tint.
        CompoundButtonCompat.setButtonTintList(
            chkDontShowAgain,
            ColorStateList.valueOf(mPrimaryColor)
        )

        val dao = ExhibitorDao(this)

        // The handler is tied to the main looper, so receiveMessage can update views directly.
        val handler = Handler(Looper.getMainLooper(), object : MyHandlerImpl(this) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                val data = msg.data
                // The payload is cast to RMRegistration only when the handler's isSuccess is set
                // and msg.obj is non-null; any other case, including success without an object,
                // takes the error branch and closes the screen.
                if (isSuccess && msg.obj != null) {
                    // Success..
                    val exhibitorDetail: RMRegistration = msg.obj as RMRegistration
                    onBindMyExhibitorDetail(exhibitorDetail)
                } else {
                    // Error..
                    val message = data.getString("MESSAGE")
                    runOnUiThread {
                        // A missing "MESSAGE" key yields null and skips the toast, but
                        // closeActivity below still runs.
                        message?.let {
                            Toast.makeText(
                                baseContext,
                                message, Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    closeActivity()
                }
            }
        })
        dao.getMyExhibitorDetail(selectedAppEditionId, handler)


        val termsLbl = getString(R.string.terms_amp_conditions)
        // The label is wrapped in an underline span and set with BufferType.SPANNABLE so the span
        // stays on the TextView.
        val spanBuilder: Spannable = ColorUtil.getUnderLineSpan(termsLbl)
        textTermLink.setText(spanBuilder, TextView.BufferType.SPANNABLE)
    }

    private fun onBindMyExhibitorDetail(exhibitorDetail: RMRegistration) {
        // A null exhibitor or catalogName sets null text, which leaves the name field blank.
        textName.text = exhibitorDetail.exhibitor?.catalogName

        val url = NetworkController.getInstance().makeUrl(exhibitorDetail.exhibitor?.logo)
        // When makeUrl returns null no load starts, and the image view keeps whatever it showed
        // before.
        url?.let { loadWithPlaceHolder(it, imgExhibitor, R.drawable.exhibitor_place_holder) }
    }

    private fun onLinkClick() {
        try {
            NetworkUtil.openChromeBrowser(this, "https://event.example/registration-terms-conditions/", primaryColor)
        } catch (e: ActivityNotFoundException) {
            showToastMessage(getString(R.string.please_install_a_web_browser))
            e.printStackTrace()
        }

    }

    private fun onAcceptClick() {
        // The flag is only ever set to true here, so leaving the box unchecked does not clear an
        // earlier true value.
        if (chkDontShowAgain.isChecked) {
            editionPreferences.termsNoShowAgain = true
        }

        // Being offline only shows a warning; the navigation below still runs.
        if (!isNetworkConnected) {
            showToastMessage(R.string.no_internet)
        }

        navigateTo(AddProductActivity::class.java)
        // Finishing after navigateTo removes this screen from the back stack, so Back from
        // AddProductActivity does not return to the terms.
        finish()
    }
}
