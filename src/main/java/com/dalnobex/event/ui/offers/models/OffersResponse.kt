package com.dalnobex.event.ui.offers.models

/**
 * The offer list answer (v2/getOfferList).
 */
class OffersResponse
