package com.dalnobex.event.ui.b2b.allpeople.list.filter

import org.parceler.Parcel

/**
 * The people filters chosen: for each question id the chosen option ids; the sort is kept under -1.
 */
@Parcel
class PeopleFilterSelection {
    var questionsAndAnswers: HashMap<Int, List<Int>>? = null
}
