package com.dalnobex.event.utils

/**
 * An offer's offer_type as the offer answers give it: an online offer is redeemed through its
 * external link, any other at a branch.
 */
enum class OfferType(val type: String) {
    ONLINE("online")
}
