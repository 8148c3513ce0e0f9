package com.dalnobex.event.dao.model.product

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Product categories: the exhibitors' product categories of the edition, which users mark as
 * their interests.
 */
class ProdCategoryResponse {

    class ProductCategoryDetail {

        @Expose
        @SerializedName("product_category_id")
        var productCategoryId: Int = 0

        @Expose
        @SerializedName("name")
        var name: String = ""

        /** 1 for a category that can be picked. */
        @Expose
        @SerializedName("status")
        var status: Int = 1

        /** How many products the category has, where a query counts them. */
        var totalProdCount: Int = 0

        /** Whether the user marked the category. */
        var isChecked: Boolean = false

        /** Fills this category from a product_categories row (pc_id, pc_name, pc_status). */
        fun parseCursorDetail(cursor: Cursor): ProductCategoryDetail {
            cursor.getColumnIndex("pc_id").takeIf { it >= 0 }?.let { productCategoryId = cursor.getInt(it) }
            cursor.getColumnIndex("pc_name").takeIf { it >= 0 }?.let { name = cursor.getString(it) ?: "" }
            cursor.getColumnIndex("pc_status").takeIf { it >= 0 }?.let { status = cursor.getInt(it) }
            return this
        }
    }
}
