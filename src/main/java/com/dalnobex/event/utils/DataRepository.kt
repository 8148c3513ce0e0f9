package com.dalnobex.event.utils

import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer

/**
 * What the voting screens keep while the app runs: the answers that a question had when it was
 * shown, cleared once a sync has finished.
 */
object DataRepository {
    var previousAnswersMutable: MutableList<RMVotingAnswer> = mutableListOf()
}
