/*
 * Orders speakers by first name with compareValues, so null names sort first, and non-RMSpeaker
 * arguments throw ClassCastException.
 */
package com.dalnobex.event.ui.session.lecture.detail

import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker

import java.util.Comparator

class SpeakerFirstNameComparator<T> : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o1 as RMSpeaker).speakerFirstName, (o2 as RMSpeaker).speakerFirstName)
    }
}
