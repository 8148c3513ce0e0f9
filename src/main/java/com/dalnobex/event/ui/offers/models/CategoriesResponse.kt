package com.dalnobex.event.ui.offers.models

/**
 * The merchant categories answer (v2/getCategoryList).
 */
class CategoriesResponse
