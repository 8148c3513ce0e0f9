/*
 * Sends one exhibitor favorite change to the server immediately, for the edition and user given at
 * construction. Both sync methods read the stored token, build a PostFavExRequest with
 * registrationId set to userId, send it synchronously on the IO dispatcher and turn the outcome
 * into an InstantSyncResult. A missing token, an unsuccessful HTTP response or any exception
 * becomes an Error result rather than a thrown exception.
 */
package com.dalnobex.event.ui.map.interactive

import com.dalnobex.event.api.ApiMethods
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.model.exhibitor.PostFavExRequest
import com.dalnobex.event.utils.AppLogger
import com.dalnobex.event.utils.EasyPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles instant synchronization of favorites to the server
 */
class MapFavoriteInstantSync(
    private val editionId: Int,
    private val userId: Int
) {

    companion object {
        private const val TAG = "MapInstantSync"
    }

    /**
     * Created once per instance and shared by both sync methods.
     */
    private val apiService: ApiMethods = ApiServiceUtil.getInstance().createInstance(ApiMethods::class.java)

    /**
     * Instantly sync favorite addition to server
     * Uses postFavoriteExhibitor with status = 1
     */
    suspend fun syncAddFavorite(exhibitorId: Int): InstantSyncResult {
        // execute() below blocks the calling thread, so the whole request runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                AppLogger.d(TAG, "Instant sync: Adding exhibitor $exhibitorId to favorites")

                val token = getAuthToken()
                // A null or empty token returns Error before any request is built, so no network
                // call is made.
                if (token.isNullOrEmpty()) {
                    AppLogger.w(TAG, "No auth token available")
                    return@withContext InstantSyncResult.Error("Not authenticated")
                }

                val request = PostFavExRequest().apply {
                    registrationId = userId
                    this.exhibitorId = exhibitorId
                    favExhibitorId = 0
                    status = 1 // 1 = add to favorites
                }

                val response = apiService.postFavoriteExhibitor(token, request).execute()

                // Adding also requires a non-null body, unlike removal; a successful 204 reply
                // with no body gives Error "Server error: 204" here but Success in
                // syncRemoveFavorite.
                if (response.isSuccessful && response.body() != null) {
                    AppLogger.i(TAG, "Successfully synced favorite to server")
                    InstantSyncResult.Success("Synced to server")
                } else {
                    // Only the HTTP status code is reported; the error body is not read.
                    val errorMsg = "Server error: ${response.code()}"
                    AppLogger.e(TAG, errorMsg)
                    InstantSyncResult.Error(errorMsg)
                }

            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to sync favorite", e)
                // Any exception from the preference read, request or parsing ends up here; a null
                // message yields "Network error: null".
                InstantSyncResult.Error("Network error: ${e.message}")
            }
        }
    }

    /**
     * Instantly sync favorite removal to server
     * Uses postFavoriteExhibitor with status = 0
     */
    suspend fun syncRemoveFavorite(exhibitorId: Int): InstantSyncResult {
        return withContext(Dispatchers.IO) {
            try {
                AppLogger.d(TAG, "Instant sync: Removing exhibitor $exhibitorId from favorites")

                val token = getAuthToken()
                if (token.isNullOrEmpty()) {
                    AppLogger.w(TAG, "No auth token available")
                    return@withContext InstantSyncResult.Error("Not authenticated")
                }

                // PostFavExRequest with status = 0 for removal
                val request = PostFavExRequest().apply {
                    registrationId = userId
                    this.exhibitorId = exhibitorId
                    favExhibitorId = 0
                    status = 0 // 0 = remove from favorites
                }

                val response = apiService.postFavoriteExhibitor(token, request).execute()

                // Any 2xx status counts as success, even with an empty body.
                if (response.isSuccessful) {
                    AppLogger.i(TAG, "Successfully removed favorite from server")
                    InstantSyncResult.Success("Removed from server")
                } else {
                    val errorMsg = "Server error: ${response.code()}"
                    AppLogger.e(TAG, errorMsg)
                    InstantSyncResult.Error(errorMsg)
                }

            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to remove favorite", e)
                InstantSyncResult.Error("Network error: ${e.message}")
            }
        }
    }

    /**
     * Reads the "appToken" preference; an exception during the read is logged and returns null,
     * which both callers treat as not authenticated.
     */
    private fun getAuthToken(): String? {
        return try {
            EasyPreference.with(MyApp.getMyAppContext()).getString("appToken", null)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error getting auth token", e)
            null
        }
    }

}
