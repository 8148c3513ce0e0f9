package com.dalnobex.event.ui.b2b.favorite.list.adapter

/**
 * A section of a favourite people list (an initial): its first person, its title, how many people
 * it holds, its picture and its header's row (sectionedPosition).
 */
class FavoriteSection(var firstPosition: Int, var title: String, var count: Int) {
    var image: String? = null
    var sectionedPosition: Int = 0
}
