package com.dalnobex.event.ui.base

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.fragment.app.DialogFragment
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.helper.mvp.ICredentialCallback
import com.dalnobex.event.helper.mvp.IDataManager

/**
 * The base of the app's dialogs; it reads the data access objects' settings through its activity.
 */
abstract class BaseDialogFragment : DialogFragment(), IDataManager, ICredentialCallback {

    /** The screen that shows the dialog; set when the dialog is attached. */
    lateinit var baseActivity: BaseActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as BaseActivity
    }

    override fun getStringRes(resId: Int): String = getString(resId)
    override fun getAppPreferenceManager(): AppPreferences = baseActivity.getAppPreferenceManager()
    override fun getEditionPreferences(): EditionPreferences = baseActivity.getEditionPreferences()
    override fun isNetworkConnected(): Boolean = baseActivity.isNetworkConnected()
    override fun getSQLiteDatabase(): SQLiteDatabase = baseActivity.getSQLiteDatabase()
    override fun getAppUniqueId(): String = baseActivity.getAppUniqueId()

    fun showToastMessage(message: String?) = baseActivity.showToastMessage(message)

    fun showCustomMessage(message: String?, isSuccess: Boolean) = baseActivity.showCustomMessage(message, isSuccess)

    fun showToastMessage(messageRes: Int) = baseActivity.showToastMessage(messageRes)

    fun showProgressDialog(message: String?) = baseActivity.showProgressDialog(message)

    fun showProgressDialog(messageRes: Int) = baseActivity.showProgressDialog(messageRes)

    fun hideProgressDialog() = baseActivity.hideProgressDialog()

    /** Opens the screen for a result that comes back to this dialog's onActivityResult. */
    fun navigateTo(activity: Class<*>, requestCode: Int) =
        startActivityForResult(Intent(requireContext(), activity), requestCode)
}
