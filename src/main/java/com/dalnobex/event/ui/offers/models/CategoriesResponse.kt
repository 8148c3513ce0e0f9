/*
 * Gson fills this holder from the JSON object of the categories answer.
 */
package com.dalnobex.event.ui.offers.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The merchant categories answer (v2/getCategoryList).
 */
class CategoriesResponse {

    /**
     * An answer without the key keeps this empty list instead of null.
     */
    @Expose
    @SerializedName("categories")
    var categories: MutableList<Category> = ArrayList()
}
