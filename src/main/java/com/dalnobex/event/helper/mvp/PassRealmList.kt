/*
 * Pairs a Realm list with its load outcome.
 */
package com.dalnobex.event.helper.mvp

import com.dalnobex.event.utils.getMessage

import io.realm.RealmList
import io.realm.RealmModel

/**
 * Message follows isSuccess only at construction, not after later changes.
 */
data class PassRealmList<T : RealmModel>(var list: RealmList<T> = RealmList(), var isSuccess: Boolean = false,
                                         var message: String = getMessage(isSuccess), var errorCode: Int = 0)
