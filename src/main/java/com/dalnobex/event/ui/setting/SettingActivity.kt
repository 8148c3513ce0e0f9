/*
 * Runs the settings screen, where a switch turns notification registration on or off. onCreate
 * binds the views, seeds the switch from editionPreferences and hides the logout row. onApplyTheme
 * then tints the icons and the switch thumb with the edition's primary colour. Only a change the
 * user makes by touch reaches the network: it shows a progress dialog and hands the new state to
 * InboxDao, whose main-thread Handler reply closes the dialog.
 */
package com.dalnobex.event.ui.setting

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalnobex.event.R
import com.dalnobex.event.dao.local.InboxDao
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseAnimationActivity
import android.view.ViewGroup

class SettingActivity : BaseAnimationActivity() {

    private lateinit var layoutNotification: ViewGroup
    private lateinit var layoutLogout: ViewGroup
    lateinit var switchNotification: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        layoutLogout = findViewById<ConstraintLayout>(R.id.layout_logout)
        layoutNotification = findViewById<ConstraintLayout>(R.id.layout_notification)
        switchNotification = findViewById(R.id.switch_notification)

        getAppEditionDetail()
        editionPreferences.let {
            val isEnabled = it.isNotificationEnabled()
            switchNotification.isChecked = isEnabled
        }
        // The listener is attached only after the stored state is assigned, so seeding the switch
        // does not trigger a registration call.
        switchNotification.setOnCheckedChangeListener(onCheckedChangedListener)

        layoutLogout.visibility = View.GONE
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        val colorInt = appEdition.primaryColorInt
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val toolbarTitle: AppCompatTextView = findViewById(R.id.toolbar_title)
        createThemedToolbar(
            toolbar,
            toolbarTitle,
            getString(R.string.settings),
            true
        )

        val icNotification: AppCompatImageView = findViewById(R.id.ic_notification)
        icNotification.imageTintList = ColorStateList.valueOf(colorInt)
        val icLogout: AppCompatImageView = findViewById(R.id.ic_logout)
        icLogout.imageTintList = ColorStateList.valueOf(colorInt)

        // The two state arrays pair by index with thumbColors, so a checked thumb gets the primary
        // colour and an unchecked one gets md_grey_200.
        val thumbStates = arrayOf(
            intArrayOf(android.R.attr.state_checked), // checked state
            intArrayOf(-android.R.attr.state_checked) // unchecked state
        )

        val thumbColors = intArrayOf(
            colorInt, // for checked button
            ContextCompat.getColor(this, R.color.md_grey_200)// for unchecked button
        )

        val stateList = ColorStateList(thumbStates, thumbColors)
        switchNotification.thumbTintList = stateList

        layoutLogout.setOnClickListener {
            onLogoutClick()
        }

    }

    /**
     * Setting isChecked in code also fires this listener, but the isPressed check drops those
     * calls so that only touches count.
     */
    private val onCheckedChangedListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            // Making sure that this is triggered by User interaction
            if (!buttonView.isPressed) {
                return@OnCheckedChangeListener
            }
            if (!isNetworkConnected) {
                // When offline, the switch is flipped back so it still shows the preference that
                // has not been changed.
                buttonView.isChecked = !isChecked
                showToastMessage(R.string.no_internet)
                return@OnCheckedChangeListener
            }
            // The dialog stays up until the handler in inValidateRegNotification gets a message.
            showProgressDialog(R.string.loading)
            inValidateRegNotification(isChecked)
        }

    // Notification
    private fun inValidateRegNotification(isChecked: Boolean) {
        val dao = InboxDao(this)
        // Any message closes the dialog, whatever its content, and returning true marks it as
        // handled. The main looper makes sure the dialog is touched on the UI thread.
        val handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                hideProgressDialog()
                return true
            }
        })
        dao.registerNotificationUser(editionPreferences, isChecked, handler)
    }

}
