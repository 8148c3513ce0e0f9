package com.dalnobex.event.ui.epostersabstracts.list.adapter

/**
 * An abstract type's section: its first abstract, title and count, its row in the sectioned list
 * (sectionedPosition) and the type's image.
 */
class AbstractHeaderSection(var firstPosition: Int, var title: String, var count: Int) {
    var sectionedPosition: Int = 0
    var imageUrl: String? = null
}
