/*
 * Presents a favorites list from two sources: paged network requests (people the user favorited,
 * or people who favorited the user) and Realm queries on the FavoritePeople table. Results reach
 * the view either through handlerDataResponse, which picks empty-layout, message, first-page or
 * append handling from the offset, or through handlerDataResponseNew, which always replaces the
 * list. Realm reads either attach a change listener that removes itself on its first call or read
 * synchronously, then detach the rows with copyFromRealm. The backup paths copy the rows through
 * Gson and insert them into Realm asynchronously before showing them. All fetches share one call
 * handle, and the Realm result and listener fields are lateinit, so they exist only after a load
 * method has run.
 */
package com.dalnobex.event.ui.b2b.favorite.list

import android.util.Log
import android.util.SparseArray

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.favpeople.FavoritePeople
import com.dalnobex.event.ui.b2b.favorite.list.adapter.FavoriteSection

import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.util.Locale

import retrofit2.Call

class FavoritePresenter(view: FavoriteContract.View) : BasePresenter<FavoriteContract.View>(view), FavoriteContract.Presenter {

    private lateinit var favPeoples: RealmResults<FavoritePeople>
    private lateinit var peoples: RealmResults<FavoritePeople>
    /**
     * Kept in a field so the listener can pass its own reference to removeChangeListener; reading
     * it before loadDataFromRealm has run throws UninitializedPropertyAccessException.
     */
    private lateinit var favPeoplesChangeListener: RealmChangeListener<RealmResults<FavoritePeople>>
    private lateinit var peoplesChangeListener: RealmChangeListener<RealmResults<FavoritePeople>>
    /**
     * Both fetch methods overwrite this one handle, so after two requests only the latest one can
     * still be cancelled.
     */
    private var callFavoritesApi: Call<BaseResponse<MutableList<FavoritePeople>>>? = null
    private val TAG = "FavoritePresenter"

    override fun fetchMyFavorites(registrationId: Int, editionId: Int, sortBy: Int, offset: Int, lastItemPosition: Int) {
        // With no attached view, no loader is shown and no request is sent.
        if (!isViewAttached()) {
            return
        }
        view?.let { currentView ->
            currentView.showLoader(offset, currentView.getStringRes(R.string.please_wait))
            // The offset is sent as the paging position and is also passed back to the view, so it
            // decides both what the server returns and whether the page replaces or extends the
            // list.
            callFavoritesApi = NetworkController.getInstance().b2BApi.fetchUserFavourite(registrationId, editionId, offset)
            NetworkController.getInstance().NetworkCall(callFavoritesApi,
                    object : IApiResponse<BaseResponse<MutableList<FavoritePeople>>> {
                        override fun onSuccess(response: BaseResponse<MutableList<FavoritePeople>>) {
                            handlerDataResponse(currentView, offset, response.data, lastItemPosition, sortBy)
                        }

                        override fun onError(throwable: Throwable) {
                            currentView.hideLoader(offset)
                            // A failed request hides the loader for this offset and shows a
                            // failure message; nothing else on screen changes.
                            currentView.showCustomMessage(currentView.getStringRes(R.string.failed), false)
                        }
                    })
        }
    }

    override fun fetchFavoritedMe(registrationId: Int, editionId: Int, sortBy: Int, offset: Int, lastItemPosition: Int) {
        if (!isViewAttached()) {
            return
        }
        view?.let { currentView ->
            currentView.showLoader(offset, currentView.getStringRes(R.string.please_wait))
            callFavoritesApi = NetworkController.getInstance().b2BApi.fetchUserFavouritedYou(registrationId, editionId, offset)
            NetworkController.getInstance().NetworkCall(callFavoritesApi,
                    object : IApiResponse<BaseResponse<MutableList<FavoritePeople>>> {
                        override fun onSuccess(response: BaseResponse<MutableList<FavoritePeople>>) {
                            // An empty response is handled like any other page, so the offset
                            // decides what is shown and the loader is hidden.
                            handlerDataResponse(currentView, offset, response.data ?: mutableListOf(), lastItemPosition, sortBy)
                        }

                        override fun onError(throwable: Throwable) {
                            // Unlike fetchMyFavorites, a failure here only hides the loader and
                            // shows no message.
                            currentView.hideLoader(offset)
                        }
                    })
        }
    }


    /**
     * Header sections are built only when sortBy equals R.id.sort_by_alphabet; any other value
     * yields an empty SparseArray, so the view gets a list with no headers.
     */
    private fun handlerDataResponse(view: FavoriteContract.View, offset: Int, response: MutableList<FavoritePeople>,
                                    lastItemPosition: Int, sortBy: Int = 0) {
        view.hideLoader(offset)
        val sections: SparseArray<FavoriteSection> =
                when (sortBy) {
                    R.id.sort_by_alphabet -> {
                        createAlphabeticalSections(response)
                    }
                    else -> {
                        SparseArray()
                    }
                }

        // Cases: offset 0 with no rows shows the empty layout; a later page with no rows, for
        // example offset 20, shows no_more_result_found; rows at offset 0 replace the list; rows
        // at a later offset are appended after lastItemPosition.
        when (offset == 0 && response.isEmpty()) {
            true -> view.emptyLayoutVisibility(true)

            else -> when (response.isEmpty()) {
                true -> when (offset) {
                    0 -> view.showCustomMessage(view.getStringRes(R.string.no_record_found), true)
                    else -> view.showCustomMessage(view.getStringRes(R.string.no_more_result_found), true)
                }

                else -> when (offset) {
                    0 -> {
                        view.emptyLayoutVisibility(false)
                        view.populateFavorites(sections, response, offset)
                    }
                    else -> {
                        view.updateFavorites(sections, response, offset, lastItemPosition)
                    }
                }
            }
        }
    }

    override fun cancelApiCalls() {
        // Safe-call, so nothing happens if no fetch has started yet.
        callFavoritesApi?.cancel()
    }

    /**
     * Each first occurrence of an initial letter opens a section whose map key is its position in
     * the list with headers inserted; the later people with that letter only raise its count.
     * Counting works only if the same letters are next to each other, so a caller passing
     * alreadySorted = true must supply a list already in that order.
     */
    private fun createAlphabeticalSections(people: MutableList<FavoritePeople>, alreadySorted: Boolean = false): SparseArray<FavoriteSection> {
        return try {
            val sortedPeople = if (alreadySorted) people
            else people.sortedWith(compareBy { it.firstName.toUpperCase(Locale.ENGLISH) })
            val sections = SparseArray<FavoriteSection>()
            val letters = HashSet<String>()

            var offset = 0
            var count = 0
            var section: FavoriteSection? = null

            sortedPeople.forEachIndexed { index, data ->
                val char = data.firstName.substring(0, 1).toUpperCase(Locale.ENGLISH)
                when {
                    letters.add(char) -> {
                        // first person with this letter opens a new section header
                        offset++
                        count = 1
                        section = FavoriteSection(index, char, count)
                        section?.image = data.profilePicture
                        // The header's own index is the person's index plus the number of earlier
                        // headers (offset - 1). Example: Amir, Anna, Ben gives header A at 0, then
                        // Ben's header at 2 + 1 = 3, after A, Amir and Anna.
                        section?.sectionedPosition = section?.firstPosition?.plus(offset - 1) ?: 0
                        sections.append(section?.sectionedPosition ?: 0, section)
                    }

                    else -> {
                        // The section field still points at the header opened by the last new
                        // letter, so this updates that header's count.
                        count++
                        section?.count = count
                    }
                }
            }
            sections
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while building headers shows the list with no headers rather than
            // passing the error on.
            SparseArray()
        }
    }

    /**
     * The query keeps rows with favoriteUser = 1 and either myFavorite = 1 or favoritedMe = 2, up
     * to limit rows, ordered by the matching insert-order field.
     */
    override fun loadDataFromRealm(limit: Long, sortBy: Int, offset: Int, favoriteType: Boolean, lastItemPosition: Int) {
        Log.d(TAG, "loadDataFromRealm: $limit $favoriteType")
        if (!isViewAttached()) {
            return
        }
        view?.let { currentView ->
            peoples = RealmSingleton.fetchDataWithOutStatus(FavoritePeople::class.java, arrayOf("favoriteUser",
                    if (favoriteType) "myFavorite" else "favoritedMe"), arrayOf(1, if (favoriteType) 1 else 2),
                    limit, if (favoriteType) "insertOrderFavorite" else "insertOrderFavoritedMe")
            // The rows are read in the listener rather than at once; the listener removes itself,
            // so it handles only the first change after registration.
            peoplesChangeListener = RealmChangeListener {
                // copyFromRealm gives unmanaged objects that the view and the header builder can
                // keep using outside the Realm.
                val alPeoples = RealmSingleton.realm.copyFromRealm(peoples)
                Log.d(TAG, "loadDataFromRealmFavoriteApproach: ${alPeoples.size} ${peoples.size}")
                peoples.removeChangeListener(peoplesChangeListener)
                if (alPeoples.isNullOrEmpty()) {
                    view?.emptyLayoutVisibility(true)
                } else {
                    // No sortBy is passed, so the default 0 applies and the list is shown without
                    // headers.
                    handlerDataResponseNew(currentView, offset, alPeoples, lastItemPosition)
                }
            }
            peoples.addChangeListener(peoplesChangeListener)
        }
    }

    /**
     * Always calls populateFavorites, so the given rows replace the list whatever the offset; no
     * empty or no-more messages are shown here.
     */
    private fun handlerDataResponseNew(view: FavoriteContract.View, offset: Int, response: MutableList<FavoritePeople>,
                                       lastItemPosition: Int, sortBy: Int = 0) {
        view.hideLoader(offset)
                view.populateFavorites(when (sortBy) {
            R.id.sort_by_alphabet -> createAlphabeticalSections(response)
            else -> SparseArray()
        }, response, offset)
    }


    /**
     * Runs the same query as loadDataFromRealm but keeps its own result and listener fields, and
     * sends non-empty results through the Gson copy and Realm insert before they are shown.
     */
    override fun checkForFavoriteFromBackUpAsync(limit: Long, sortBy: Int, offset: Int, favoriteType: Boolean, lastItemPosition: Int) {
        Log.d(TAG, "checkForFavoriteBackUp: CALLED")
        if (!isViewAttached()) {
            return
        }
        view?.let { currentView ->
            favPeoples = RealmSingleton.fetchDataWithOutStatus(FavoritePeople::class.java,
                    arrayOf("favoriteUser", if (favoriteType) "myFavorite" else "favoritedMe"),
                    arrayOf(1, if (favoriteType) 1 else 2),
                    limit, if (favoriteType) "insertOrderFavorite" else "insertOrderFavoritedMe")
            favPeoplesChangeListener = RealmChangeListener { _ ->
                favPeoples.removeChangeListener(favPeoplesChangeListener)
                val alPeoples = RealmSingleton.realm.copyFromRealm(favPeoples)
                if (alPeoples.isNullOrEmpty()) {
                    currentView.emptyLayoutVisibility(true)
                } else {
                    convertListFromFavoriteToAllPeople(alPeoples, offset, lastItemPosition)
                }
            }
            favPeoples.addChangeListener(favPeoplesChangeListener)
        }

    }

    /**
     * Reads the query result at once with no listener, so the empty layout or the convert step
     * happens inside this call.
     */
    override fun checkForFavoriteFromBackUpSync(limit: Long, sortBy: Int, offset: Int, favoriteType: Boolean, lastItemPosition: Int) {
        Log.d(TAG, "checkForFavoriteBackUp: CALLED" + favoriteType)
        if (!isViewAttached()) {
            return
        }
        view?.let { currentView ->
            favPeoples = RealmSingleton.fetchDataWithOutStatusSync(FavoritePeople::class.java,
                    arrayOf("favoriteUser", if (favoriteType) "myFavorite" else "favoritedMe"),
                    arrayOf(1, if (favoriteType) 1 else 2),
                    limit, if (favoriteType) "insertOrderFavorite" else "insertOrderFavoritedMe")

            val alPeoples: MutableList<FavoritePeople> = RealmSingleton.realm.copyFromRealm(favPeoples)
            if (alPeoples.isNullOrEmpty()) {
                currentView.emptyLayoutVisibility(true)
            } else {
                convertListFromFavoriteToAllPeople(alPeoples, offset, lastItemPosition)
            }
        }

    }

    // Copies the favorites through JSON, stores the copies and then shows them.
    private fun convertListFromFavoriteToAllPeople(favoritePeoples: MutableList<FavoritePeople>, offset: Int, lastItemPosition: Int) {
        // Both tokens describe the same list type, so the Gson round trip yields new
        // FavoritePeople objects with the same field values, kept apart from the input list.
        val fromFavoritePeopleType = object : TypeToken<MutableList<FavoritePeople>>() {}.type
        val toAllPeopleType = object : TypeToken<MutableList<FavoritePeople>>() {}.type
        val toAllPeople = Gson().fromJson<MutableList<FavoritePeople>>(Gson().toJson(favoritePeoples,
                fromFavoritePeopleType), toAllPeopleType)
        // The list is shown only after the insert reports success; view is read again at that
        // moment, so a view that has detached gets no update.
        RealmSingleton.insertListAsyncT(toAllPeople, object : RealmSingleton.RealmCallBack {
            override fun onSuccess() {
                view?.apply {
                    handlerDataResponseNew(this, offset, toAllPeople, lastItemPosition)
                }
            }

            // On a failed insert nothing is shown and the loader is left as it was.
            override fun onFailed(error: Throwable) {
            }
        })
    }

}
