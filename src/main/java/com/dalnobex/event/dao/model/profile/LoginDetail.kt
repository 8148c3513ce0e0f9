package com.dalnobex.event.dao.model.profile

/**
 * The signed-in user of an edition, as the data access objects send it with their requests.
 */
class LoginDetail(
    var registrationId: Int = 0,
    var exhibitorId: Int = 0,
    var regCategoryId: Int = 0,
    var exhibitorAppAccess: Int = 0,
    var email: String = ""
)
