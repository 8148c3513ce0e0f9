package com.dalnobex.event.dao.model.inbox

import android.database.Cursor

/**
 * A row of the local inbox table.
 */
class InboxDetail {

    var inboxId: Int = 0
    var appEditionId: Int = 0
    var isRead: Boolean = false
    var createdOn: String? = null

    /** Fills this detail from the cursor's current row and returns it. */
    fun parseInboxDetail(cursor: Cursor): InboxDetail {
        inboxId = cursor.getInt(cursor.getColumnIndexOrThrow("ib_inbox_id"))
        appEditionId = cursor.getInt(cursor.getColumnIndexOrThrow("ib_app_edition_id"))
        isRead = cursor.getInt(cursor.getColumnIndexOrThrow("ib_is_read")) == 1
        createdOn = cursor.getString(cursor.getColumnIndexOrThrow("ib_created_on"))
        return this
    }
}
