/*
 * Gson model holding a nullable DefaultValue read from the "defaultValue" field.
 */
package com.dalnobex.event.networking

import com.google.gson.annotations.SerializedName

data class Subheader(
    @SerializedName("defaultValue")
    var defaultValue: DefaultValue? = DefaultValue()
)
