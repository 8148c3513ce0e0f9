/*
 * Collects a non-blank reason for a meeting status change and returns it with RESULT_OK. The
 * caller's STATUS extra is copied back unchanged under type_key_, so the caller gets the status
 * together with its reason.
 */
package com.dalnobex.event.ui.b2b.agenda.actions

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseActivity
import com.google.android.material.textfield.TextInputLayout

/**
 * Asks the reason for a meeting's rejection, cancellation or absence (TITLE, STATUS) and hands it
 * back as "reason" with the status under "type_key_".
 */
class CancelMeetingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_meeting)
        getAppEditionDetail()
        val reasonLayout = findViewById<TextInputLayout>(R.id.til_reason)
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // A missing edit text or blank input becomes an empty string, and the returned reason
            // has its surrounding spaces trimmed.
            val reason = reasonLayout.editText?.text?.toString()?.trim().orEmpty()
            // Empty input marks the field with an error and keeps the screen open.
            if (reason.isEmpty()) {
                reasonLayout.error = getString(R.string.cannot_be_empty)
                return@setOnClickListener
            }
            // If the caller gave no STATUS, type_key_ carries null.
            setResult(RESULT_OK, Intent().putExtra("reason", reason).putExtra("type_key_", intent.getSerializableExtra("STATUS")))
            finish()
        }
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        createThemedToolbar(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), intent.getStringExtra("TITLE"), true)
        findViewById<Button>(R.id.btn_submit).setBackgroundColor(mPrimaryColor)
    }
}
