/*
 * Wraps nullable Realm query results with a load outcome.
 */
package com.dalnobex.event.helper.mvp

import com.dalnobex.event.utils.getMessage

import io.realm.RealmResults

/**
 * Data stays null until set.
 */
data class PassRealmResults<D>(var isSuccess: Boolean = false, var message: String = getMessage(isSuccess),
                               var errorCode: Int = 0, var data: RealmResults<D>? = null)
