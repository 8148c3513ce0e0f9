/*
 * Opens the lecture's full description in the activity's general message dialog when the agenda
 * card's read-more action fires.
 */
package com.dalnobex.event.ui.session.lecture.detail

import com.dalnobex.event.custom.CardAgendaView
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture

class HeaderReadMoreClick(private val activity: LectureDetailActivity, private val lectureDetail: RMLecture) : CardAgendaView.ReadMoreClick {

    override fun readMoreClicked() {
        activity.loadGeneralMessageDialog(lectureDetail.description)
    }
}
