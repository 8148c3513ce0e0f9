package com.dalnobex.event.dao.model.register

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the register call: the email to register in the app edition; the server sends the
 * registration number to it.
 */
class SendRequestRegister {

    @Expose
    @SerializedName("app_edition_id")
    var appEditionId: Int? = null

    @Expose
    @SerializedName("email")
    var email: String? = null
}
