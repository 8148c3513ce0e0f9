/*
 * Keeps the interactive map's bookmark state in LiveData and moves bookmark changes between a web
 * map and local storage. On construction, exhibitor favorites are loaded through
 * MapFavoriteRepository and published as vendor-ID strings. prepareBookmarkSyncPayload turns those
 * lists into JSON with an IWebViewMapProvider, for observers to pass to the map. JSON event
 * batches from the web map go through handleBookmarkEventFromWeb to add or remove handlers, which
 * save locally, optionally push to the server through MapFavoriteInstantSync, and then reload the
 * lists. An "initialized" event marks the map ready, and the payload step waits for that.
 */
package com.dalnobex.event.ui.map.interactive

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.utils.AppLogger
import com.dalnobex.event.utils.EasyPreference
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A value of zero or below for either ID means it is read from preferences instead; the
 * positive-or-fallback check is repeated wherever an ID is needed.
 */
class InteractiveMapViewModel(
    private val editionId: Int = 0,
    private val userId: Int = 0
) : ViewModel() {

    companion object {
        private const val TAG = "InteractiveMapVM"
    }

    /**
     * The IDs are resolved on first access, so the preference values read then are the ones used
     * for the life of this ViewModel.
     */
    private val favoriteRepository: MapFavoriteRepository by lazy {
        MapFavoriteRepository(
            editionId = if (editionId > 0) editionId else getEditionId(),
            userId = if (userId > 0) userId else getUserId()
        )
    }

    private val instantSync: MapFavoriteInstantSync by lazy {
        MapFavoriteInstantSync(
            editionId = if (editionId > 0) editionId else getEditionId(),
            userId = if (userId > 0) userId else getUserId()
        )
    }

    /**
     * When false, a successful local change is not sent to the server, and only a log line records
     * that it waits for the next pull-to-refresh.
     */
    var enableInstantSync: Boolean = false

    private val _bookmarkedExhibitorIds = MutableLiveData<List<String>>()
    val bookmarkedExhibitorIds: LiveData<List<String>> = _bookmarkedExhibitorIds

    /**
     * Only ever set to an empty list, because no session source is loaded.
     */
    private val _bookmarkedSessionIds = MutableLiveData<List<String>>()
    val bookmarkedSessionIds: LiveData<List<String>> = _bookmarkedSessionIds

    /**
     * Holds the latest JSON built by prepareBookmarkSyncPayload, for observers to deliver to the
     * web map.
     */
    private val _bookmarkSyncJson = MutableLiveData<String>()

    val bookmarkSyncJson: LiveData<String> = _bookmarkSyncJson

    private val _toastMessage = MutableLiveData<String>()
    val toastMessage: LiveData<String> = _toastMessage

    /**
     * Becomes true only after an "initialized" event arrives from the web map.
     */
    private val isMapInitialize = MutableLiveData(false)
    init {
        fetchUserBookmarks()
    }

    /**
     * Launches a reload of exhibitor bookmarks. postValue is used because this is also called from
     * a coroutine on Dispatchers.IO. Any exception posts empty lists for both, so observers still
     * get a value.
     */
    private fun fetchUserBookmarks() {
        viewModelScope.launch {
            try {
                val exhibitorIds = favoriteRepository.getFavoritedExhibitorVendorIds()
                val sessionIds = emptyList<String>()

                _bookmarkedExhibitorIds.postValue(exhibitorIds)
                _bookmarkedSessionIds.postValue(sessionIds)

                AppLogger.d(TAG, "Loaded ${exhibitorIds.size} bookmarked exhibitors")

            } catch (e: Exception) {
                AppLogger.e(TAG, "Error fetching bookmarks", e)
                _bookmarkedExhibitorIds.postValue(emptyList())
                _bookmarkedSessionIds.postValue(emptyList())
            }
        }
    }

    /**
     * If the map has not reported "initialized", this waits once for 2000 ms and does not check
     * again. It then reads the current LiveData values, which do not yet include values posted but
     * not yet delivered on the main thread, and falls back to empty lists when nothing is set.
     */
    fun prepareBookmarkSyncPayload(provider: IWebViewMapProvider) {
        viewModelScope.launch {
            if (isMapInitialize.value != true) {
                AppLogger.d(TAG, "Map not initialized, waiting for 2 seconds...")
                delay(2000)
            }

            val exhibitorIds = _bookmarkedExhibitorIds.value ?: emptyList()
            val sessionIds = _bookmarkedSessionIds.value ?: emptyList()
            AppLogger.d(TAG, "Preparing payload with ${exhibitorIds.size} bookmarked exhibitors.")

            // The provider builds the payload on Dispatchers.Default, and the result is posted
            // back.
            val generatedJson = withContext(Dispatchers.Default) {
                provider.getBookmarkOverridePayload(exhibitorIds, sessionIds)
            }

            _bookmarkSyncJson.postValue(generatedJson)
            AppLogger.i(TAG, "✅ Payload is ready and has been posted for synchronization.")
        }
    }

    /**
     * eventJson must be a JSON array of events, which are handled in order. A parse failure drops
     * the whole batch. An exception inside the loop skips the events after it, because the single
     * catch is outside the loop.
     */
    fun handleBookmarkEventFromWeb(eventJson: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val gson = Gson()
                val events = gson.fromJson(eventJson, Array<InvisualBookmarkEvent>::class.java)

                for (event in events) {
                    when (event.action) {
                        "initialized" -> {
                            AppLogger.d(TAG, "Map initialized - skipping")
                            fetchUserBookmarks()
                            isMapInitialize.postValue(true)
                        }

                        "bookmark" -> {
                            // An event with a null vendorId is ignored. For exhibitors the ID must
                            // be numeric: for example "42" becomes 42, but "A12" throws in toInt
                            // and ends the batch.
                            val vendorId = event.vendorId
                            if (vendorId != null) {
                                when (event.subject) {
                                    "exhibitor" -> addExhibitorBookmark(vendorId.toInt())
                                    "agendaEvent" -> addSessionBookmark(vendorId)
                                    else -> AppLogger.w(TAG, "Unknown subject: ${event.subject}")
                                }
                            }
                        }

                        "unbookmark" -> {
                            val vendorId = event.vendorId
                            if (vendorId != null) {
                                when (event.subject) {
                                    "exhibitor" -> removeExhibitorBookmark(vendorId.toInt())
                                    "agendaEvent" -> removeSessionBookmark(vendorId)
                                    else -> AppLogger.w(TAG, "Unknown subject: ${event.subject}")
                                }
                            }
                        }

                        else -> AppLogger.d(TAG, "Unknown action: ${event.action}")
                    }
                }

            } catch (e: Exception) {
                AppLogger.e(TAG, "Error parsing bookmark event", e)
            }
        }
    }

    /**
     * Each handler runs in its own coroutine, so bookmarks from one batch may finish out of order.
     * AlreadyExists only logs and shows no toast.
     */
    private fun addExhibitorBookmark(vendorId: Int) {
        viewModelScope.launch {
            AppLogger.d(TAG, "Adding exhibitor bookmark: $vendorId")

            when (val result = favoriteRepository.addExhibitorToFavorites(vendorId)) {
                is FavoriteResult.Success -> {
                    AppLogger.i(TAG, "Saved to RealmDB: $vendorId")
                    _toastMessage.postValue("Exhibitor bookmarked")

                    if (enableInstantSync) {
                        syncFavoriteToServer(vendorId, isAdding = true)
                    } else {
                        AppLogger.d(TAG, "Will sync on next pull-to-refresh")
                    }

                    // Reloads the lists so the next payload includes the change.
                    fetchUserBookmarks()
                }
                is FavoriteResult.AlreadyExists -> {
                    AppLogger.d(TAG, "Already bookmarked: $vendorId")
                }
                is FavoriteResult.Error -> {
                    AppLogger.e(TAG, "Failed to bookmark: ${result.message}")
                    _toastMessage.postValue("Failed to add bookmark")
                }
                else -> {}
            }
        }
    }

    /**
     * Mirrors addExhibitorBookmark. NotFound only logs, and the list is reloaded only after
     * Success.
     */
    private fun removeExhibitorBookmark(vendorId: Int) {
        viewModelScope.launch {
            AppLogger.d(TAG, "Removing exhibitor bookmark: $vendorId")

            when (val result = favoriteRepository.removeExhibitorFromFavorites(vendorId)) {
                is FavoriteResult.Success -> {
                    AppLogger.i(TAG, "Removed from RealmDB: $vendorId")
                    _toastMessage.postValue("Exhibitor unbookmarked")

                    if (enableInstantSync) {
                        syncFavoriteToServer(vendorId, isAdding = false)
                    } else {
                        AppLogger.d(TAG, "Will sync on next pull-to-refresh")
                    }

                    fetchUserBookmarks()
                }
                is FavoriteResult.NotFound -> {
                    AppLogger.d(TAG, "Not bookmarked: $vendorId")
                }
                is FavoriteResult.Error -> {
                    AppLogger.e(TAG, "Failed to unbookmark: ${result.message}")
                    _toastMessage.postValue("Failed to remove bookmark")
                }
                else -> {}
            }
        }
    }

    /**
     * The map's vendor ID must first be matched to an exhibitor ID. If no match is found, nothing
     * is sent. A server error is only logged and changes no local state.
     */
    private fun syncFavoriteToServer(vendorId: Int, isAdding: Boolean) {
        viewModelScope.launch {
            AppLogger.d(TAG, "Instant sync to server: $vendorId")

            val exhibitorId = findExhibitorIdByVendorId(vendorId)

            if (exhibitorId == null) {
                AppLogger.w(TAG, "Cannot sync - exhibitor ID not found for $vendorId")
                return@launch
            }

            val result = if (isAdding) {
                instantSync.syncAddFavorite(exhibitorId)
            } else {
                instantSync.syncRemoveFavorite(exhibitorId)
            }

            when (result) {
                is InstantSyncResult.Success -> {
                    AppLogger.i(TAG, "Instant sync successful: ${result.message}")
                }
                is InstantSyncResult.Error -> {
                    AppLogger.w(TAG, "Instant sync failed: ${result.message}")
                    AppLogger.d(TAG, "Will retry on next pull-to-refresh")
                }
                else -> {}
            }
        }
    }

    /**
     * Finds the first RMExhibitor whose boothNumber equals vendorId in the current edition, and
     * returns null if there is none. The Realm instance is opened and closed inside the same
     * withContext block, so both happen on one thread. The Int is read before close.
     */
    private suspend fun findExhibitorIdByVendorId(vendorId: Int): Int? {
        return withContext(Dispatchers.IO) {
            val realm = Realm.getDefaultInstance()
            try {
                val exhibitor = realm.where(RMExhibitor::class.java)
                    .equalTo("boothNumber", vendorId)
                    .equalTo("editionId", if (editionId > 0) editionId else getEditionId())
                    .findFirst()

                exhibitor?.exhibitorId
            } finally {
                realm.close()
            }
        }
    }

    /**
     * Session bookmarks are only logged and answered with a toast; nothing is stored.
     */
    private fun addSessionBookmark(sessionId: String) {
        AppLogger.d(TAG, "Bookmark session: $sessionId")
        _toastMessage.postValue("Session bookmark not yet implemented")
    }

    private fun removeSessionBookmark(sessionId: String) {
        AppLogger.d(TAG, "Unbookmark session: $sessionId")
        _toastMessage.postValue("Session unbookmark not yet implemented")
    }

    /**
     * Returns 0 when the "edition_id" key is absent or reading it throws.
     */
    private fun getEditionId(): Int {
        return try {
            EasyPreference.with(MyApp.getMyAppContext()).getInt("edition_id", 0)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error getting editionId", e)
            0
        }
    }

    /**
     * Reads "reg_no" as the user ID, and returns 0 when the key is absent or reading it throws.
     */
    private fun getUserId(): Int {
        return try {
            EasyPreference.with(MyApp.getMyAppContext()).getInt("reg_no", 0)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error getting userId", e)
            0
        }
    }
}
