package com.dalnobex.event.ui.offers.models;

/**
 * The merchant of an offer, as OfferDetailsResponse reads it.
 */
public class Merchant {
}
