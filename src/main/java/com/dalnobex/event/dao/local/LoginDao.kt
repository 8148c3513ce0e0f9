package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiDownloadManager
import com.dalnobex.event.api.ApiMethods
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.dao.model.profile.LoginDetail
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.utils.ServiceValidationUtil
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.dao.remote.ProductCategoryDownload
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.profile.ProfileRowDetail
import com.dalnobex.event.utils.EasyPreference
import com.dalnobex.event.networking.response.authuser.RMInterestedProductCategory
import com.dalnobex.event.networking.response.user.UserSession
import com.dalnobex.event.utils.getString
import io.realm.Realm
import io.realm.RealmList
import java.net.HttpURLConnection

/**
 * The signed-in user: guest entry and the stored registration of the active edition.
 */
class LoginDao(private val dataManager: IDataManager) {

    /** The registration id of the user signed in to the active edition, 0 for a guest. */
    val registrationId: Int
        get() = getUserDetail(dataManager.getAppPreferenceManager().editionId).registrationId

    /** Signs in as a guest on a new thread; the handler gets SUCCESS and MESSAGE. */
    fun continueGuestUser(appEditionId: Int, handler: Handler) {
        Thread {
            val message = handler.obtainMessage()
            val data = Bundle()
            message.data = data
            try {
                if (!dataManager.isNetworkConnected()) {
                    throw WebServiceException(dataManager.getStringRes(R.string.no_internet), HttpURLConnection.HTTP_INTERNAL_ERROR)
                }
                val request = GuestRequest()
                request.appEditionId = appEditionId
                request.deviceId = dataManager.getAppUniqueId()
                val response = ApiServiceUtil.getInstance().createInstance(ApiMethods::class.java)
                    .authenticateGuest(request).execute()
                ServiceValidationUtil.validateDownloadResponse(response, dataManager.getStringRes(R.string.failed_to_login))
                val body = response.body()!!
                dataManager.getAppPreferenceManager().editor.putString("token", body.data.token)
                    .putBoolean("is_guest_user", true).putBoolean("is_user_logged_in", false).apply()
                data.putBoolean("SUCCESS", true)
                data.putString("MESSAGE", body.msg)
            } catch (e: Exception) {
                data.putString("MESSAGE", e.message ?: dataManager.getStringRes(R.string.failed_to_login))
            }
            handler.sendMessage(message)
        }.start()
    }

    /** The stored registration of the edition's signed-in user, or null for a guest. */
    fun getUserRegistration(editionId: Int): RMRegistration? = Realm.getDefaultInstance().use { realm ->
        realm.where(RMRegistration::class.java).equalTo("editionId", editionId).findFirst()
            ?.let { realm.copyFromRealm(it) }
    }

    fun getUserDetail(editionId: Int): LoginDetail {
        val registration = getUserRegistration(editionId) ?: return LoginDetail()
        return LoginDetail(registration.registrationId, registration.exhibitorId ?: 0,
            registration.registrationCategoryId ?: 0, registration.exhibitorAppAccess, registration.email ?: "")
    }

    fun getUserExhibitorId(editionId: Int): Int = getUserDetail(editionId).exhibitorId

    /** The active edition's user as a LoginDetail in message.obj. */
    fun getActiveUserDetail(handler: Handler) = post(handler) {
        getUserDetail(dataManager.getAppPreferenceManager().editionId)
    }

    /** The edition's user registration in message.obj. */
    fun getUserExhibitorInfo(editionId: Int, handler: Handler) = post(handler) {
        getUserRegistration(editionId) ?: throw Exception(dataManager.getStringRes(R.string.record_not_found))
    }

    /** The signed-in user's stored profile in message.obj. */
    fun getProfileDetail(handler: Handler) = post(handler) { storedProfile() }

    /** The profile's rows (personal rows first, then the organisation's) under "data", the profile in message.obj. */
    fun getProfileRowDetailList(handler: Handler) = post(handler) { profileRows(storedProfile(), it) }

    /** As getProfileRowDetailList, with the profile that the given screen stores. */
    fun getProfileRowDetailListNew(baseActivity: BaseActivity, handler: Handler) = post(handler) {
        profileRows(baseActivity.easyPreference.getObject(PROFILE_KEY, ProfileDetail::class.java)
            ?: throw Exception(dataManager.getStringRes(R.string.record_not_found)), it)
    }

    /** The edition's product categories that the user marked, in message.obj. */
    fun getUIProdCategories(handler: Handler) = post(handler) { productCategories().filter { it.isChecked } }

    /** Every product category of the edition, the user's interests checked, in message.obj. */
    fun getEditUIProdCategories(handler: Handler) = post(handler) { productCategories() }

    /**
     * Sends the edited profile (with the matchmaking answers) to v2/update-profile and stores the
     * profile that the server answers, which comes in message.obj.
     */
    fun updateProfile(profileDetail: ProfileDetail, matchMaking: List<AnswerB2B>?, handler: Handler) = post(handler) {
        profileDetail.matchmakingAnswers = matchMaking
        val preferences = dataManager.getAppPreferenceManager()
        val response = NetworkController.getInstance().b2BApi
            .updateProfile(preferences.editionPreferences.token, preferences.editionId, profileDetail).execute()
        ServiceValidationUtil.validateDownloadResponse(response, dataManager.getStringRes(R.string.failed))
        storeProfile(response.body()!!.data)
    }

    /** Stores the profile that the server answered where the profile screens read it; returns it. */
    fun storeProfile(updated: ProfileDetail): ProfileDetail {
        val preferences = dataManager.getAppPreferenceManager()
        EasyPreference.with(MyApp.getMyAppContext()).addObject(PROFILE_KEY, updated).addBoolean("profile_reload", true).save()
        // A switch of editions reads the session's profile, and home's recommendations the stored registration's interests.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.where(UserSession::class.java).equalTo("appId", preferences.activeAppEditionId).findFirst()?.profileDetail = updated.getString()
                it.where(RMRegistration::class.java).equalTo("editionId", preferences.editionId).findFirst()?.interestedProductCategories =
                    updated.interestedProductCategories?.mapTo(RealmList()) { category ->
                        it.copyToRealm(RMInterestedProductCategory().apply { productCategoryId = category.productCategoryId })
                    }
            }
        }
        return updated
    }

    private fun storedProfile(): ProfileDetail =
        EasyPreference.with(MyApp.getMyAppContext()).getObject(PROFILE_KEY, ProfileDetail::class.java)
            ?: throw Exception(dataManager.getStringRes(R.string.record_not_found))

    private fun profileRows(profile: ProfileDetail, data: Bundle): ProfileDetail {
        val rows = arrayListOf(
            ProfileRowDetail(R.string.salutation, profile.salutation?.salutation),
            ProfileRowDetail(R.string.first_name, profile.firstName),
            ProfileRowDetail(R.string.last_name, profile.lastName),
            ProfileRowDetail(R.string.email, profile.email),
            ProfileRowDetail(R.string.mobile_number, profile.mobileNumber),
            ProfileRowDetail(R.string.nationality, profile.nationality?.country),
            ProfileRowDetail(R.string.age_group, profile.ageGroup?.ageGroup),
            ProfileRowDetail(R.string.country, profile.country?.country),
            ProfileRowDetail(R.string.company, profile.entity?.name),
            ProfileRowDetail(R.string.company_type, profile.entityType?.entityType),
            ProfileRowDetail(R.string.industry, profile.industry?.name),
            ProfileRowDetail(R.string.job_title, profile.jobTitle?.name),
            ProfileRowDetail(R.string.job_function, profile.jobFunction?.jobFunction),
            ProfileRowDetail(R.string.seniority_level, profile.seniorityLevel?.seniorityLevel),
            ProfileRowDetail(R.string.state, profile.state?.state),
            ProfileRowDetail(R.string.city, profile.city?.name)
        ).onEach { it.title = dataManager.getStringRes(it.titleRes) }
        data.putParcelableArrayList("data", rows)
        return profile
    }

    private fun productCategories(): List<ProdCategoryResponse.ProductCategoryDetail> {
        val interests = (EasyPreference.with(MyApp.getMyAppContext()).getObject(PROFILE_KEY, ProfileDetail::class.java)
            ?.interestedProductCategories).orEmpty().map { it.productCategoryId }
        // The edition's categories come from their master download, as the add-product form gets them.
        if (dataManager.isNetworkConnected()) ApiDownloadManager(dataManager).syncData(ProductCategoryDownload::class.java)
        val categories = mutableListOf<ProdCategoryResponse.ProductCategoryDetail>()
        dataManager.getSQLiteDatabase().rawQuery(
            "SELECT * FROM product_categories WHERE app_edition_id = ? ORDER BY pc_name COLLATE NOCASE ASC",
            arrayOf(dataManager.getAppPreferenceManager().activeAppEditionId.toString())
        ).use { cursor ->
            while (cursor.moveToNext()) categories.add(ProdCategoryResponse.ProductCategoryDetail().parseCursorDetail(cursor).apply {
                isChecked = productCategoryId in interests
            })
        }
        return categories
    }

    private fun post(handler: Handler, read: (Bundle) -> Any) {
        Thread {
            val message = handler.obtainMessage()
            val data = Bundle()
            message.data = data
            try {
                message.obj = read(data)
                data.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                data.putString("MESSAGE", e.message)
            }
            handler.sendMessage(message)
        }.start()
    }

    companion object {
        /** Where the signed-in user's profile is kept (EasyPreference). */
        const val PROFILE_KEY = "user_registration_data"
    }
}
