/*
 * Plain fields of a lead to save, with no Gson annotations; every field but the product list is
 * nullable and starts null.
 */
package com.dalnobex.event.dao.model.leads

/** A lead as the exhibitor saves it; LeadDao's type adapter writes it. */
class PostExhibitorLeadDetail {
    var eventId: Int? = null
    var editionId: Int? = null
    var exhibitorId: Int? = null
    var exhibitorRegistrationId: Int? = null
    var exhibitorLeadId: Int? = null
    var registrationId: Int? = null
    var name: String? = null
    var company: String? = null
    var countryId: Int? = null
    var email: String? = null
    var phone: String? = null
    var note: String? = null
    var leadStatus: String? = null
    var status: Int? = null
    var sourceId: Int? = null
    var source: String? = null
    /**
     * Ids of the selected products, starting empty rather than null.
     */
    var selectedExhibitorProducts: MutableList<Int> = ArrayList()
}
