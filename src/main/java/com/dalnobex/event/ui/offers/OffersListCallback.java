/*
 * Receives the Offer a user tapped in an offers list.
 */
package com.dalnobex.event.ui.offers;

import com.dalnobex.event.ui.offers.models.Offer;

public interface OffersListCallback {
    void onOfferClick(Offer offer);
}
