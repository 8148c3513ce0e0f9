/*
 * Orders MatchMaking items by title using compareValues, which puts a null title first; each
 * argument is cast, so a non-MatchMaking value throws ClassCastException.
 */
package com.dalnobex.event.ui.profile.edit

import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking

class MatchMakingTitleComparator<T> : Comparator<T> {

    override fun compare(p0: T, p1: T): Int {
        val fName = (p0 as MatchMaking).title
        val sName = (p1 as MatchMaking).title
        return compareValues(fName, sName)
    }
}
