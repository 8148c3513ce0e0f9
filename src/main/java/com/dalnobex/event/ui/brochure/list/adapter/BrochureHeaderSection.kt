package com.dalnobex.event.ui.brochure.list.adapter

/** BrochureSectionAdapter's sections are the sponsor categories' sections. */
typealias BrochureHeaderSection = com.dalnobex.event.ui.sponsors.list.adapter.SponsorHeaderSection
