package com.dalnobex.event.ui.speaker.list.adapter

import android.util.SparseArray
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import java.util.Locale

/**
 * A header of the speakers list: its title, its first speaker's index and the row that the header
 * takes (that index plus the headers above it).
 */
class SpeakerSection(val firstPosition: Int, val title: String) {
    var sectionedPosition = firstPosition

    companion object {
        /** One section a run of speakers whose names start with the same letter. */
        @JvmStatic
        fun byInitial(speakers: List<RMSpeaker>): SparseArray<SpeakerSection> {
            val sections = SparseArray<SpeakerSection>()
            var title: String? = null
            speakers.forEachIndexed { i, speaker ->
                val initial = speaker.fullName.take(1).uppercase(Locale.ENGLISH)
                if (initial != title) {
                    title = initial
                    val section = SpeakerSection(i, initial)
                    section.sectionedPosition = i + sections.size()
                    sections.append(section.sectionedPosition, section)
                }
            }
            return sections
        }
    }
}
