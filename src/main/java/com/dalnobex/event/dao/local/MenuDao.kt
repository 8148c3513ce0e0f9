/*
 * Builds the menu for an app edition on a worker thread and hands the result to the caller's
 * Handler as a Message whose Bundle carries SUCCESS, MESSAGE, response_code and the module lists.
 * getAppModuleList may sync modules from the server first, then reads module and extra-module rows
 * from Realm through the two query helpers. Each loaded module then passes through
 * updateAppEditionModule, which sets an icon, sometimes a subtitle, and an action key. The Bundle
 * is attached to the Message before it is filled, so every key put later travels with the message.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log

import com.dalnobex.event.R
import com.dalnobex.event.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.ModuleDownload
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.appmodules.RMAppExtraModule
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.ui.base.AppConstants

import io.realm.Realm
import io.realm.Sort

import java.util.Locale

import org.parceler.Parcels

class MenuDao(private val dataManager: IDataManager) {

    companion object {
        private const val TAG = "MenuDao"
    }

    /**
     * The reply comes only through handler, sent early after an unauthorized sync failure or
     * otherwise at the end. The sync runs only when the device is online and isRefresh is true, so
     * a plain load reads whatever Realm already holds.
     */
    fun getAppModuleList(appEditionId: Int, loggedIn: Boolean, isRefresh: Boolean,
                         handler: Handler) {

        Thread(Runnable {
            Log.d(TAG, "####getAppModuleList")
            val bundle = Bundle()
            val message = Message.obtain()
            message.data = bundle
            // Holds a sync failure so local data can still be offered; it becomes the reported
            // error only when no local modules are found.
            var exceptionMsg: Exception? = null

            try {
                /*Call API to download module list*/
                if (dataManager.isNetworkConnected() && isRefresh) {
                    try {
                        val apiDownloadManager = ApiDownloadManager(dataManager)
                        apiDownloadManager.syncData(arrayOf(ModuleDownload::class.java))

                    } catch (e: Exception) {
                        exceptionMsg = e
                        // This MESSAGE is never cleared, so a failed sync followed by a successful
                        // local read leaves both MESSAGE and SUCCESS in the bundle.
                        bundle.putString("MESSAGE", e.message)
                        if (e is WebServiceException) {
                            bundle.putInt("response_code", e.statusCode)
                            // An unauthorized response ends the work at once: the message carries
                            // MESSAGE and response_code but no SUCCESS and no lists.
                            if (e.isUnAuthorized) {

                                handler.sendMessage(message)
                                return@Runnable
                            }
                        }
                    }

                }

                //Common For admin and exhibitor
                //V2
                var exhibitorModuleList: MutableList<RMAppModule> = mutableListOf()

                // Logged-out users get an empty exhibitor list, so the Exhibitor key is still
                // present on the success path.
                if (loggedIn) {
                    exhibitorModuleList = getLocalModuleListV2(appEditionId, "Exhibitor")
                }
                val visitorModuleList = getLocalModuleListV2(appEditionId, "Visitor")
                val extraModuleList: List<RMAppExtraModule> = getLocalExtraModuleList(appEditionId)

                // Extra modules do not count here, so a stored sync error with both module lists
                // empty is reported as failure. Without a sync error, empty lists still count as
                // SUCCESS.
                if (exhibitorModuleList.isEmpty() && visitorModuleList.isEmpty() && exceptionMsg != null) {
                    bundle.putString("MESSAGE", exceptionMsg.message)
                } else {
                    bundle.putParcelable("Exhibitor", Parcels.wrap(exhibitorModuleList))
                    bundle.putParcelable("Visitor", Parcels.wrap(visitorModuleList))
                    bundle.putParcelable(AppConstants.APP_EXTRA_MODULES, Parcels.wrap(extraModuleList))//extra module common for Exhibitor and Visitor
                    bundle.putBoolean("SUCCESS", true)
                }


            } catch (e: Exception) {
                // Catches failures from the Realm reads or Parceler wrapping; the message then
                // goes out without SUCCESS.
                bundle.putString("MESSAGE", e.message)
            }

            handler.sendMessage(message)
        }).start()

    }

    //V2
    private fun getLocalModuleListV2(appEditionId: Int, type: String): MutableList<RMAppModule> {
        val moduleList = mutableListOf<RMAppModule>()
        var realm: Realm? = null
        try {
            // A default Realm is opened on this worker thread because Realm instances are confined
            // to their thread, and finally closes it even if the query throws.
            realm = Realm.getDefaultInstance()
            realm.executeTransaction { transactionRealm ->
                val appModuleResult = transactionRealm.where(RMAppModule::class.java)
                        .equalTo("editionId", appEditionId)
                        .and()
                        .sort("moduleOrder", Sort.ASCENDING)
                        .findAll()

                // copyFromRealm returns unmanaged copies, so the list stays usable after close and
                // can be changed below without a write transaction.
                moduleList.addAll((transactionRealm.copyFromRealm(appModuleResult)))
            }
        } finally {
            realm?.close()
        }

        // Decoration touches only the in-memory copies; nothing is written back to Realm.
        for (appModule in moduleList) {
            updateAppEditionModule(appModule)
        }
        return moduleList
    }

    private fun getLocalExtraModuleList(appEditionId: Int): MutableList<RMAppExtraModule> {
        val moduleList = mutableListOf<RMAppExtraModule>()
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            realm.executeTransaction { transactionRealm ->
                val appModuleResult =
                        transactionRealm.where(RMAppExtraModule::class.java)
                                .equalTo("editionId", appEditionId)
                                .and()
                                .sort("order", Sort.ASCENDING)
                                .findAll()

                // Same pattern as the module query, sorted by the order field, with no decoration
                // step.
                moduleList.addAll((transactionRealm.copyFromRealm(appModuleResult)))
            }
        } finally {
            realm?.close()
        }

        return moduleList
    }

    private fun updateAppEditionModule(appEditionModule: RMAppModule) {
        // Modules missing a name or type are left untouched, with no icon and no action.
        val name = appEditionModule.name ?: return
        val type = appEditionModule.type ?: return


        // Names match exactly and case-sensitively; an unknown name keeps its existing icon but
        // still gets an action. Only Leads, My Products, Products and Messaging also get a
        // subtitle.
        when (name) {
            "Leads" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_leads_svg
                appEditionModule.desc = dataManager.getStringRes(R.string.menu_leads_sub_title)
            }
            "My Products", "Products" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_my_products_svg
                appEditionModule.desc = dataManager.getStringRes(R.string.menu_my_products_sub_title)
            }
            "Messaging" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_visitor_directory_svg
                appEditionModule.desc = dataManager.getStringRes(R.string.menu_visitor_directory)
            }
            "Event Guide" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_event_guide_svg
            }
            "Announcements" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_inbox
            }
            "Exhibitors" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_exhibitors_svg
            }
            "Sponsors" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_sponsors_svg
            }
            "Sessions" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_sessions_svg
            }
            "Speakers" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_speakers_svg
            }
            "Floor Plan" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_floor_plan_svg
            }
            "Exhibitor Products" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_products_svg
            }
            "My Favorites" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_favorites_svg
            }
            "Twitter Feeds" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_news_svg
            }
            "My Agenda" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_my_agenda_svg
            }
            "Voting" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_bar_chart_svg
            }
            "eBadge" -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_e_badge
            }

        }

        // Example: type Visitor and name Floor Plan give VISITOR_FLOOR_PLAN; an empty name gives
        // VISITOR_. Locale.ENGLISH keeps the upper-casing the same on devices with other default
        // locales.
        appEditionModule.action = type.uppercase(Locale.ENGLISH) + "_" +
                if (name.isEmpty()) {
                    ""
                } else {
                    name.replace(" ", "_").uppercase(Locale.ENGLISH)
                }
    }

}
