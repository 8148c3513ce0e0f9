package com.dalnobex.event.ui.offers.models

/**
 * The merchant detail answer (v2/getMerchantDetail).
 */
class MerchantDetailsResponse
