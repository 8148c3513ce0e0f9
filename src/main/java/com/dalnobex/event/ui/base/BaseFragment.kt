package com.dalnobex.event.ui.base

import android.database.sqlite.SQLiteDatabase
import androidx.fragment.app.Fragment
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.helper.mvp.IBaseView

/**
 * The base of the screens that are fragments. It shows messages and runs the data access objects
 * through its activity.
 */
abstract class BaseFragment : Fragment(), IBaseView {

    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    override fun getStringRes(resId: Int): String = getString(resId)

    override fun getAppPreferenceManager(): AppPreferences = baseActivity.getAppPreferenceManager()

    override fun getEditionPreferences(): EditionPreferences = baseActivity.getEditionPreferences()

    override fun isNetworkConnected(): Boolean = baseActivity.isNetworkConnected()

    override fun getSQLiteDatabase(): SQLiteDatabase = baseActivity.getSQLiteDatabase()

    override fun getAppUniqueId(): String = baseActivity.getAppUniqueId()

    override fun showProgressDialog(message: String?) = baseActivity.showProgressDialog(message)

    override fun showProgressDialog(messageRes: Int) = baseActivity.showProgressDialog(messageRes)

    override fun hideProgressDialog() = baseActivity.hideProgressDialog()

    override fun showToastMessage(message: String?) = baseActivity.showToastMessage(message)

    override fun showToastMessage(messageRes: Int) = baseActivity.showToastMessage(messageRes)

    override fun showCustomMessage(message: String?, isSuccess: Boolean) = baseActivity.showCustomMessage(message, isSuccess)
}
