package com.dalnobex.event.ui.cpd.list.adapter

/** CPDSectionAdapter's sections are the sponsor categories' sections. */
typealias CPDHeaderSection = com.dalnobex.event.ui.sponsors.list.adapter.SponsorHeaderSection
