/*
 * Opens the activity's general message dialog with the session's full description when read-more
 * is tapped on the agenda card.
 */
package com.dalnobex.event.ui.session.detail

import com.dalnobex.event.custom.CardAgendaView
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession

class SessionDetailReadMoreClick(private val activity: SessionDetailActivity, private val sessionDetail: RMSession) : CardAgendaView.ReadMoreClick {
    override fun readMoreClicked() {
        activity.loadGeneralMessageDialog(sessionDetail.description)
    }
}
