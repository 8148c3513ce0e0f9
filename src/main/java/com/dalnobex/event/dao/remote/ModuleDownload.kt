package com.dalnobex.event.dao.remote

import android.util.Log

import com.dalnobex.event.api.ApiDownloadService
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.model.module.AppEditionModule
import com.dalnobex.event.dao.model.module.AppModuleRequest
import com.dalnobex.event.dao.model.module.ModulesResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.appmodules.RMAppExtraModule
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.utils.EasyPreference
import com.dalnobex.event.utils.ServiceValidationUtil

import io.realm.Realm

import java.net.HttpURLConnection
import java.util.ArrayList

import retrofit2.Response

/**
 * Downloads the app module and extra module lists for the active edition and replaces the Realm
 * cache with them.
 */
class ModuleDownload: ApiDownloadService {

    companion object {
        private const val TAG = "ModuleDownload"
    }

    constructor() : super()
    constructor(dataManager: IDataManager) : super(dataManager)

    @Throws(WebServiceException::class)
    public override fun downloadData() {
        try {
            //get app edition id
            val appEditionId: Int = appPreferences.activeAppEditionId
            //initialize modules request
            val request = AppModuleRequest()
            //check if guest user
            val isGuestUser = EasyPreference.with(MyApp.getMyAppContext()).getBoolean("is_guest_user",false)

            // Guests are always sent as "Visitor". Other users get "Exhibitor" or "Visitor" from
            // their stored registration's mobile persona. If no registration matches reg_no, which
            // defaults to 0, the type is left unset.
            if(isGuestUser){
                request.type = "Visitor"
            }else{
                //get registration number
                val regNo = EasyPreference.with(MyApp.getMyAppContext()).getInt("reg_no",0)
                // If the query or the !! on mobilePersona throws, the instance is still closed and
                // the outer catch reports the error.
                val realm = Realm.getDefaultInstance()
                try {
                    val rmRegistration = realm.where(RMRegistration::class.java).equalTo("registrationId",regNo).findFirst()
                    if(rmRegistration != null){
                        request.type = if(rmRegistration.mobilePersona!! == EnumMobilePersona.EXHIBITOR.value) "Exhibitor" else "Visitor"
                    }
                } finally {
                    if(!realm.isClosed)realm.close()
                }
            }


            request.appEditionId = appEditionId
            // A missing token is sent as an empty string.
            request.token = EasyPreference.with(MyApp.getMyAppContext()).getString("token","")
            //initialize api response
            var serviceResponse: Response<BaseResponse<ModulesResponse>>
            //get api response
            serviceResponse = NetworkController.getInstance().apiMethods.getAllAppModuleList(request).execute()

            // A 404 skips validation. Retrofit's body() is null for a non-success response, so
            // nothing is saved and the cached modules are kept.
            if(serviceResponse!!.code() != HttpURLConnection.HTTP_NOT_FOUND){
                //validate downloaded data
                ServiceValidationUtil.validateDownloadResponse(
                    serviceResponse,
                    "No Modules available"
                )
            }


            val responseData = serviceResponse.body()
            //get modules
            val modules: List<AppEditionModule>? = responseData?.data?.appEditionModule
            //get extra modules
            val extraModules: List<RMAppExtraModule>? = responseData?.data?.extraModules

            // Each list is saved only when present: null keeps the cached rows, while an empty
            // list clears them.
            if(modules != null){
                //save downloaded data for app modules
                saveAppModuleDetail(appEditionId, modules)
            }

            if(extraModules != null){
                //save app extra modules
                saveExtraModules(appEditionId,extraModules)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //validate and throw exception if any occurred
            throw ServiceValidationUtil.validateDownloadException(
                e,
                "No Modules available",
                HttpURLConnection.HTTP_INTERNAL_ERROR
            )
        }
    }

    /**
     * Deletes every RMAppModule, not only this edition's, in one transaction, then writes the new
     * list in a second one. Between the two the cache is empty, and a failure while building the
     * list leaves it empty.
     */
    private fun saveAppModuleDetail(appEditionId: Int, appEditionModules: List<AppEditionModule>) {
        var realm: Realm? = null
        try {
            val  defaultInstance = Realm.getDefaultInstance()
            realm = defaultInstance
            defaultInstance?.executeTransaction {
                //delete all data
                defaultInstance.delete(RMAppModule::class.java)
            }
            defaultInstance?.close()
            // Cleared so the finally block does not close this already-closed instance again.
            realm = null
            //initialize rm app module list
            val rmAppModuleList=  ArrayList<RMAppModule>()
            for (appEditionModule in appEditionModules) {
                //get app module
                val appModule = appEditionModule.appModule ?: continue
                val rmAppModule = RMAppModule()
                //set app module id
                rmAppModule.appModuleId = appEditionModule.appModuleId
                //set app edition id
                rmAppModule.editionId = appEditionId
                //set login req
                rmAppModule.loginReq = appModule.loginReq
                //set name
                rmAppModule.name = appModule.name
                //set status
                rmAppModule.status = appModule.status
                //set type
                rmAppModule.type = appModule.type
                //set description
                rmAppModule.desc = ""
                //set order
                rmAppModule.moduleOrder = appEditionModule.moduleOrder
                //set identifier
                rmAppModule.moduleIdentifier = appEditionModule.moduleIdentifier
                //set identifier arabic
                rmAppModule.moduleIdentifierArabic = appEditionModule.moduleIdentifierArabic ?: appEditionModule.moduleIdentifier

                rmAppModuleList.add(rmAppModule)
            }

            // A fresh instance is opened because the one used for the delete is already closed;
            // the finally block closes this one.
            realm = Realm.getDefaultInstance()
            realm?.executeTransaction {
                //save app module in local cache
                it.copyToRealmOrUpdate(rmAppModuleList)
            }
        } finally {
            realm?.close()
        }
    }

    /**
     * Works like saveAppModuleDetail: it clears all RMAppExtraModule rows across every edition,
     * then writes copies stamped with this edition id.
     */
    private fun saveExtraModules(appEditionId: Int, appExtraModules: List<RMAppExtraModule>){
        var realm: Realm? = null
        try {
            //get realm instance
            val  defaultInstance = Realm.getDefaultInstance()
            realm = defaultInstance
            //delete dynamic modules
            defaultInstance?.executeTransaction {
                defaultInstance.delete(RMAppExtraModule::class.java)
            }
            defaultInstance?.close()
            // Cleared so the finally block does not close this already-closed instance again.
            realm = null
            //initialize extra modules list
            val rmAppExtraModuleList=  ArrayList<RMAppExtraModule>()
            for (extraModule in appExtraModules) {
                //initialize rm dynamic module
                val rmAppExtraModule = RMAppExtraModule()
                //set module id
                rmAppExtraModule.id = extraModule.id
                //set app edition id
                rmAppExtraModule.editionId = appEditionId
                //set login req
                rmAppExtraModule.loginReq = extraModule.loginReq
                //set label
                rmAppExtraModule.label = extraModule.label
                //set attachment
                rmAppExtraModule.linkAttachment = extraModule.linkAttachment
                //set type
                rmAppExtraModule.type = extraModule.type
                //set order
                rmAppExtraModule.order = extraModule.order
                //set target user
                rmAppExtraModule.persona = extraModule.persona

                rmAppExtraModuleList.add(rmAppExtraModule)
                Log.d(TAG, "saveExtraModule: ${rmAppExtraModule.persona} ${rmAppExtraModule.label}")
            }
            //get new realm instance
            realm = Realm.getDefaultInstance()
            realm?.executeTransaction {
                //save modules in local cache
                it.copyToRealmOrUpdate(rmAppExtraModuleList)
            }
        } finally {
            realm?.close()
        }

    }

}
