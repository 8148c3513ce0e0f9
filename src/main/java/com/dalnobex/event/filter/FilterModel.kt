package com.dalnobex.event.filter

/**
 * One selectable row in the filter list, grouped under sectionTitle.
 */
data class FilterModel (
    var sectionTitle: String, // HEADER TITLE
    var sortById: Int = 0,  // SORT ID
    var label: String, // LABEL NAME
    var resultsCount: Int = 0, // COUNT
    var isSelected: Boolean = false,
    var isSingleSelect: Boolean = true,
)
