/*
 * Declares the listener for selecting a category and for clearing the category filter.
 */
package com.dalnobex.event.ui.offers.callbacks

import com.dalnobex.event.ui.offers.models.Category

interface CategoriesCallback {

    fun onCategoryClick(item: Category, position: Int)

    fun onClearCategoryFilter(item: Category, position: Int)
}
