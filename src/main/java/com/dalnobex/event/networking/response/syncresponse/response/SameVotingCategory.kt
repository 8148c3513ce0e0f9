/*
 * A predicate that matches a voting category when its id equals the id of the category it was
 * built with.
 */
package com.dalnobex.event.networking.response.syncresponse.response

import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingCategory

internal class SameVotingCategory(private val selected: RMVotingCategory): (RMVotingCategory) -> Boolean {
    override fun invoke(category: RMVotingCategory): Boolean {
        return category.id == selected.id
    }
}
