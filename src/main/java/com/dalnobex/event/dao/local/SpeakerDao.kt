package com.dalnobex.event.dao.local

import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import io.realm.RealmResults

/**
 * The synced speakers as the speaker screens read them.
 */
class SpeakerDao(val dataManager: IDataManager) {

    /** isSuccess only reports whether a speaker with this id is stored. */
    fun getSpeakerDetail(speakerId: Int, iPassData: IPassData<RMSpeaker>) {
        val speakerDetail = PassDataObject<RMSpeaker>()
        speakerDetail.data = RealmSingleton.selectRecordAsJavaModel(RMSpeaker::class.java, "id", speakerId)
        speakerDetail.isSuccess = speakerDetail.data != null
        iPassData.handleData(speakerDetail)
    }

    /** The edition's published speakers of a course's sessions or of their lectures, by first name. */
    fun getCourseSpeakers(editionId: Int, courseId: Int): RealmResults<RMSpeaker> =
        RealmSingleton.realm.where(RMSpeaker::class.java).equalTo("editionId", editionId).equalTo("published", 1)
            .beginGroup().equalTo("sessions.itemsList.id", courseId).or().equalTo("lectures.session.itemsList.id", courseId).endGroup()
            .sort("speakerFirstName").findAll()

    /** The edition's speakers that the user marked as favourite, by first name. */
    fun getFavoriteSpeakers(editionId: Int): RealmResults<RMSpeaker> =
        RealmSingleton.realm.where(RMSpeaker::class.java).equalTo("editionId", editionId).isNotNull("favoriteSpeaker")
            .sort("speakerFirstName").findAll()
}
