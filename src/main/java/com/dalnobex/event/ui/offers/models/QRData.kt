/*
 * Holds the redeem identifier that Gson maps from the `redeem_id` JSON field.
 */
package com.dalnobex.event.ui.offers.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QRData {
    @Expose
    @SerializedName("redeem_id")
    var redeemId = "0"
}
