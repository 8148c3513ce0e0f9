package com.dalnobex.event.dao.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A reminder that the app scheduled for a lecture or a meeting in the user's agenda (its work tag),
 * kept so that it can be cancelled when the item leaves the agenda.
 */
open class RMLocalNotification : RealmObject() {

    @PrimaryKey
    var id: Int = 0

    var userId: Int = 0

    var editionId: Int = 0

    var notificationTag: String = ""

    var notificationTitle: String = ""

    var notificationLocation: String = ""

    var type: String = ""
}
