package com.dalnobex.event.ui.notes

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.notes.RMNote

import io.realm.RealmResults

/**
 * Pairs the notes list with its presenter: the user's notes of the edition, newest first.
 */
interface NotesContract {

    interface View : IBaseView {
        fun emptyLayoutVisibility(isVisible: Boolean)

        fun populateData(notes: RealmResults<RMNote>)

        fun showErrorMessage(message: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchNotes(userId: Int, editionId: Int)
    }
}
