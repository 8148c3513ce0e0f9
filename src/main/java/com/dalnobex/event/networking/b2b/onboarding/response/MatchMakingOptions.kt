package com.dalnobex.event.networking.b2b.onboarding.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One option of a match-making criterion; an answer names it by id, or by value when it has none.
 */
class MatchMakingOptions {

    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("value")
    var value: String? = null

    /** The option's shown text. */
    val label: String get() = value.orEmpty()

    /** Whether a pick list shows the option checked. */
    @Transient
    var isChecked: Boolean = false

    override fun equals(other: Any?) =
        other is MatchMakingOptions && (if (id != 0 || other.id != 0) id == other.id else value == other.value)

    override fun hashCode() = if (id != 0) id else value.hashCode()
}
