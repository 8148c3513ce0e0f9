package com.dalnobex.event.ui.offers.callbacks

import com.dalnobex.event.ui.offers.models.Category

/**
 * Either callback may receive a null Category, so implementations must handle null.
 */
interface CategoriesCallback {

    fun onCategoryClick(item: Category?, position: Int)

    fun onClearCategoryFilter(item: Category?, position: Int)
}
