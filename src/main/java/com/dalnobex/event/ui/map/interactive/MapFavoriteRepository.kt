/*
 * Keeps one user's exhibitor favorites for one edition in the default Realm. Each method switches
 * to Dispatchers.IO, opens its own Realm instance and closes it in finally, so no Realm object
 * leaves the method. Adding creates an RMFavoriteExhibitor with status 1 and synced false and
 * links it to its RMExhibitor. Removing keeps the row but sets status 3, clears synced and unlinks
 * it. Every read treats status 3 as not favorited, and results come back as FavoriteResult values
 * or plain defaults instead of exceptions.
 */
package com.dalnobex.event.ui.map.interactive

import android.content.Context

import com.dalnobex.event.application.MyApp
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor
import com.dalnobex.event.utils.AppLogger
import com.dalnobex.event.utils.forceDateToDubai

import io.realm.Realm

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository for managing exhibitor favorites in the interactive map context.
 *
 * Favorites are stored in the local Realm and flagged as unsynced.
 */
class MapFavoriteRepository(
    private val context: Context = MyApp.getMyAppContext(),
    private val editionId: Int,
    private val userId: Int
) {
    companion object {
        private const val TAG = "MapFavoriteRepo"
    }

    /**
     * Add an exhibitor to favorites (Creates/Updates local Realm).
     */
    suspend fun addExhibitorToFavorites(vendorId: Int): FavoriteResult {
        return withContext(Dispatchers.IO) {
            val realm = Realm.getDefaultInstance()
            try {
                val exhibitor = realm.where(RMExhibitor::class.java)
                    .equalTo("exhibitorId", vendorId)
                    .findFirst()

                // vendorId is matched against exhibitorId with no edition filter, and a missing
                // exhibitor returns Error before any write.
                if (exhibitor == null) {
                    AppLogger.w(TAG, "Exhibitor not found for vendorId/boothNumber: $vendorId")
                    return@withContext FavoriteResult.Error("Exhibitor not found")
                }

                // Check if already favorited
                if (exhibitor.favoriteExhibitor != null && exhibitor.favoriteExhibitor?.status != 3) {
                    // Only a linked favorite whose status is not 3 counts as existing. A null link
                    // or a soft-deleted one (status 3) falls through, and a new record is written.
                    AppLogger.d(TAG, "Already favorited, skipping addition.")
                    return@withContext FavoriteResult.AlreadyExists("Already bookmarked")
                }

                // The exhibitor is fetched again inside the write transaction, so the link is set
                // on an object read within that transaction.
                realm.executeTransaction { r ->
                    val exInside = r.where(RMExhibitor::class.java)
                        .equalTo("exhibitorId", vendorId)
                        .findFirst()

                    if (exInside != null) {
                        // Create NEW record
                        val favorite = RMFavoriteExhibitor().apply {
                            this.exhibitorId = exInside.exhibitorId
                            this.editionId = this@MapFavoriteRepository.editionId
                            this.userId = this@MapFavoriteRepository.userId
                            this.updatedAt = Date().forceDateToDubai()
                            // Status 1 marks an active favorite. The other methods only test
                            // against 3, which means removed.
                            this.status = 1
                            this.synced = false
                        }
                        // The managed copy returned here is the one linked to the exhibitor on the
                        // next line, not the unmanaged object built above.
                        val addedFavorite = r.copyToRealmOrUpdate(favorite)
                        exInside.favoriteExhibitor = addedFavorite

                        AppLogger.i(TAG, "✅ Successfully saved favorite to Realm and linked to exhibitor: ID = ${exInside.exhibitorId}")
                    }
                }

                FavoriteResult.Success("Bookmark added successfully")

            } catch (e: Exception) {
                AppLogger.e(TAG, "Error adding to favorites", e)
                FavoriteResult.Error("Failed to add bookmark: ${e.message}")
            } finally {
                // The finally block runs on every path, including the early return@withContext
                // exits, so the instance is always closed.
                realm.close()
            }
        }
    }

    /**
     * Remove an exhibitor from favorites.
     */
    suspend fun removeExhibitorFromFavorites(vendorId: Int): FavoriteResult {
        return withContext(Dispatchers.IO) {
            val realm = Realm.getDefaultInstance()
            try {
                // The lookup filters by exhibitor and user but not by edition, and it takes the
                // first match.
                val existingFav = realm.where(RMFavoriteExhibitor::class.java)
                    .equalTo("exhibitorId", vendorId)
                    .equalTo("userId", userId)
                    .findFirst()

                // Only an active favorite is soft-deleted. A missing row or one already at status
                // 3 returns NotFound without opening a transaction.
                if (existingFav != null && existingFav.status != 3) {
                    // existingFav was read from this same Realm, so it is a managed object and can
                    // be changed directly inside the transaction.
                    realm.executeTransaction { r ->
                        existingFav.status = 3
                        existingFav.synced = false
                        r.insertOrUpdate(existingFav)

                        val exInside = r.where(RMExhibitor::class.java)
                            .equalTo("exhibitorId", vendorId)
                            .findFirst()
                        // Clearing the link lets addExhibitorToFavorites pass its
                        // already-favorited check later. The favorite row itself stays with status
                        // 3 and synced false.
                        exInside?.favoriteExhibitor = null

                        AppLogger.i(TAG, "✅ Marked favorite for deletion in Realm: $vendorId (ID: $vendorId)")
                    }
                    FavoriteResult.Success("Bookmark removed successfully")
                } else {
                    AppLogger.d(TAG, "Not favorited, skipping removal")
                    FavoriteResult.NotFound("Not bookmarked")
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error removing from favorites", e)
                FavoriteResult.Error("Failed to remove bookmark: ${e.message}")
            } finally {
                realm.close()
            }
        }
    }

    /**
     * Get all favorite exhibitor vendor IDs for current edition.
     *
     * @return List of vendor IDs (as strings)
     */
    suspend fun getFavoritedExhibitorVendorIds(): List<String> {
        return withContext(Dispatchers.IO) {
            val realm = Realm.getDefaultInstance()
            try {
                // Filters by edition and by the current user, so only this user's favorites in
                // that edition are returned. On error an empty list comes back, the same as having none.
                val favorites = realm.where(RMFavoriteExhibitor::class.java)
                    .equalTo("editionId", editionId)
                    .equalTo("userId", userId)
                    .notEqualTo("status", 3)
                    .findAll()

                // The results are turned into plain strings while the Realm is still open, because
                // live RealmResults cannot be read after the close in finally.
                val vendorIds = favorites.map { it.exhibitorId.toString() }
                AppLogger.d(TAG, "📊 Found ${vendorIds.size} favorite exhibitors")
                vendorIds

            } catch (e: Exception) {
                AppLogger.e(TAG, "Error fetching favorite vendor IDs", e)
                emptyList()
            } finally {
                realm.close()
            }
        }
    }

    /**
     * Check if an exhibitor is favorited.
     */
    suspend fun isExhibitorFavorited(vendorId: String): Boolean {
        return withContext(Dispatchers.IO) {
            val realm = Realm.getDefaultInstance()
            try {
                // Unlike the other methods, the string argument is matched against boothNumber
                // within the edition, and the favorite is then found through that exhibitor's
                // exhibitorId. For example, booth "A12" maps to exhibitor 57, which gives true
                // only if a row for 57, this edition and this user has a status other than 3.
                val exhibitor = realm.where(RMExhibitor::class.java)
                    .equalTo("boothNumber", vendorId)
                    .equalTo("editionId", editionId)
                    .findFirst()

                // If no booth matches, the result is false, the same as for an exhibitor that is
                // not favorited.
                if (exhibitor == null) return@withContext false

                val favorite = realm.where(RMFavoriteExhibitor::class.java)
                    .equalTo("exhibitorId", exhibitor.exhibitorId)
                    .equalTo("editionId", editionId)
                    .equalTo("userId", userId)
                    .findFirst()

                favorite != null && favorite.status != 3
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error checking favorite status", e)
                // Query errors also give false, so callers cannot tell a failure apart from an
                // exhibitor that is not favorited.
                false
            } finally {
                realm.close()
            }
        }
    }
}
