package com.dalnobex.event.ui.b2b.allpeople.list.adapter

/**
 * A section of the people list (an initial, a company or a country): its first person, its title
 * and its header's row (sectionedPosition).
 */
class AllPeopleSection(var firstPosition: Int, var title: String) {
    var sectionedPosition: Int = 0
}
