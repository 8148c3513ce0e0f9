package com.dalnobex.event.intrfaces

import io.realm.RealmModel

/**
 * A Realm model whose isSynced flag is set once the server has acknowledged the row.
 */
interface RealmModelWithSync : RealmModel {
    var isSynced: Boolean
}
