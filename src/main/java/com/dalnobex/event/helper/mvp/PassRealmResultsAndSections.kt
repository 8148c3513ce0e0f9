/*
 * Bundles a load outcome, integer-keyed sections, and optional query results, ListItem list and
 * typed Realm list.
 */
package com.dalnobex.event.helper.mvp

import android.util.SparseArray

import com.dalnobex.event.ui.b2b.agenda.model.ListItem

import io.realm.RealmList
import io.realm.RealmResults

/**
 * Every data holder defaults to null; message defaults empty.
 */
data class PassRealmResultsAndSections<S, D>(var isSuccess: Boolean = false, var message: String = "",
                                             var errorCode: Int = 0, var sections: SparseArray<S> = SparseArray(),
                                             var data: RealmResults<D>? = null, var list: RealmList<ListItem>? = null,
                                             var realmList: RealmList<D>? = null)
