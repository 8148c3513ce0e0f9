package com.dalnobex.event.custom

import android.content.Context
import android.util.AttributeSet

/**
 * A card of the product detail: its title (the product's category) with an arrow at its end.
 */
class CardInfoViewDetail(context: Context, attrs: AttributeSet?) : CardWithButtonInfoView(context, attrs) {

    fun showRightICon() = showRightIcon()
}
