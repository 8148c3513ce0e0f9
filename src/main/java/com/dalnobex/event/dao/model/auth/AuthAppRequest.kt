/*
 * Gson request body that pairs the access key and hash key with the app's version name, each under
 * its JSON name.
 */
package com.dalnobex.event.dao.model.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AuthAppRequest {

    @Expose
    @SerializedName("access_key")
    var accessKey: String = "YOUR_ACCESS_KEY"

    @Expose
    @SerializedName("hash_key")
    var hashKey: String = "YOUR_HASH_KEY"

    @Expose
    @SerializedName("versionName")
    var versionName: String = "4.0.39"

}
