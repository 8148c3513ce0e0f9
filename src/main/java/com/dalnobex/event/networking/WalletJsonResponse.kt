/*
 * Gson model for a JSON object with iss, aud, typ and iat strings, an origins list and a nested
 * Payload.
 */
package com.dalnobex.event.networking

import com.google.gson.annotations.SerializedName

/**
 * Built without arguments, origins starts empty, payload holds a new Payload, others stay null.
 */
data class WalletJsonResponse(
    @SerializedName("iss")
    var iss: String? = null,
    @SerializedName("aud")
    var aud: String? = null,
    @SerializedName("typ")
    var typ: String? = null,
    @SerializedName("iat")
    var iat: String? = null,
    @SerializedName("origins")
    var origins: ArrayList<String> = arrayListOf(),
    @SerializedName("payload")
    var payload: Payload? = Payload()
)
