package com.dalnobex.event.helper.mvp

import android.util.SparseArray
import com.dalnobex.event.utils.getMessage
import io.realm.RealmList
import io.realm.RealmModel

/**
 * A Realm list of clazz with the section headers of its rows, keyed by their sectioned position.
 */
data class PassSectionsRealmListWithBackLink<S, T : RealmModel>(var clazz: Class<T>, var list: RealmList<T> = RealmList(),
                                                                var sections: SparseArray<S> = SparseArray(), var isSuccess: Boolean = false,
                                                                var message: String = getMessage(isSuccess), var errorCode: Int = 0)
