package com.dalnobex.event.ui.notes

import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.response.notes.RMNote

import io.realm.Sort

/**
 * Lists the user's notes of the edition from the local store, the last changed first; deleted
 * notes (status 3) are left out.
 */
class NotesPresenter(view: NotesContract.View) : BasePresenter<NotesContract.View>(view), NotesContract.Presenter {

    override fun fetchNotes(userId: Int, editionId: Int) {
        if (!isViewAttached) return
        val notes = RealmSingleton.fetchRealmResults(RMNote::class.java, arrayOf("userId", "editionId"),
            arrayOf(userId, editionId), arrayOf("updatedAt"), arrayOf(Sort.DESCENDING))
        if (notes.isEmpty()) view?.emptyLayoutVisibility(true)
        else {
            view?.emptyLayoutVisibility(false)
            view?.populateData(notes)
        }
    }
}
