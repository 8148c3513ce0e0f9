/*
 * Declares the listener for a click on an offer at a given position.
 */
package com.dalnobex.event.ui.offers.callbacks

interface OfferCallback {
    fun onOfferClick(item: Any?, position: Int)
}
