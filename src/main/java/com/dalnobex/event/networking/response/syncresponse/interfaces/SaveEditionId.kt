package com.dalnobex.event.networking.response.syncresponse.interfaces

/**
 * A model whose rows belong to one event edition; the sync parser stamps the edition of the
 * request on each row that it receives.
 */
interface SaveEditionId {
    var editionId: Int
}
