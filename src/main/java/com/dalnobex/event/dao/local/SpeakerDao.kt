package com.dalnobex.event.dao.local

import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker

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
}
