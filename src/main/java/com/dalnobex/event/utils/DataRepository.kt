package com.dalnobex.event.utils

import com.dalnobex.event.R
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer

/**
 * What the voting screens keep while the app runs: the answers that a question had when it was
 * shown, cleared once a sync has finished; and the tutorial's pages.
 */
object DataRepository {
    var previousAnswersMutable: MutableList<RMVotingAnswer> = mutableListOf()

    /** The tutorial's pages, as images of the app's main parts. */
    fun getIntroductionItems(): List<Int> =
        listOf(R.drawable.ic_exhibitors_svg, R.drawable.ic_sessions_svg, R.drawable.ic_e_badge, R.drawable.ic_inbox)
}
