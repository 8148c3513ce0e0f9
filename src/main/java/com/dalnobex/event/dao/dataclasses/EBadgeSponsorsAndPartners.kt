package com.dalnobex.event.dao.dataclasses

import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor

/**
 * A sponsor or a partner whose logo the e-badge shows, under one name so that both sort together;
 * type is AppConstants.SPONSOR or AppConstants.PARTNER.
 */
data class EBadgeSponsorsAndPartners(
    val name: String?,
    val type: Int,
    val sponsor: RMSponsor? = null,
    val partner: RMPartner? = null
)
