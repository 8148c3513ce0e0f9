/*
 * Fetches a Realm list for the current edition at construction and derives its outcome fields.
 */
package com.dalnobex.event.helper.mvp

import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.utils.getMessage

import io.realm.RealmList
import io.realm.RealmModel

/**
 * Passing only clazz queries the database; an empty list gives isSuccess false and errorCode -1.
 */
data class PassRealmListBackLinked<T : RealmModel>(var clazz: Class<T>, var list: RealmList<T> = RealmSingleton.fetchRealmListWithBackLinks(clazz, AppConstants.editionId),
                                                   var isSuccess: Boolean = !list.isNullOrEmpty(), var message: String = getMessage(isSuccess), var errorCode: Int = if (isSuccess) 0 else -1)
