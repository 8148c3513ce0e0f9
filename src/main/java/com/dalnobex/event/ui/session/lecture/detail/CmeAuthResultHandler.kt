/*
 * Handles the result of the CME code dialog on the lecture screen by showing a saved or updated
 * message and asking the home activity to sync. After that it shows the auth code as the CME
 * layout's subtitle and closes the dialog.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.util.Log

import androidx.fragment.app.DialogFragment

import com.dalnobex.event.R
import com.dalnobex.event.ui.cpd.list.CMECodeDialogFragment
import com.dalnobex.event.ui.home.HomePageActivity

class CmeAuthResultHandler(private val fragment: CMECodeDialogFragment, private val activity: LectureDetailActivity) : CMECodeDialogFragment.IAuthResult {
    override fun onAuthResponse(position: Int, dialog: DialogFragment, subjectId: Int, isCreated: Boolean, authCode: String) {
        try {
            // isCreated chooses the message: true means a new code was saved, false means an
            // existing one was updated.
            if (isCreated) {
                fragment.showCustomMessage(fragment.getString(R.string.cme_saved), true)
            } else {
                fragment.showCustomMessage(fragment.getString(R.string.cme_updated), true)
            }
            (activity.baseActivity as HomePageActivity).callSyncApi()
        } catch (e: Exception) {
            // An exception from the message or sync step, including a failed cast of baseActivity
            // to HomePageActivity, is only logged, and the subtitle update and dismissal below
            // still run.
            Log.d("TAG", "onAuthResponseException: ")
        }

        activity.layoutCme.setSubTitle(authCode)
        dialog.dismiss()
    }

}
