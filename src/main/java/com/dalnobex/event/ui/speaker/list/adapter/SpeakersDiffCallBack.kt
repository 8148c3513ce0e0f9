package com.dalnobex.event.ui.speaker.list.adapter

import com.dalnobex.event.helper.recyclerview.ItemsDiffCallback
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker

/** The speaker rows that changed between two lists: the same speaker by id. */
class SpeakersDiffCallBack(oldSpeakers: List<RMSpeaker>, newSpeakers: List<RMSpeaker>) :
    ItemsDiffCallback<RMSpeaker>(oldSpeakers, newSpeakers, { old, new -> old.id == new.id })
