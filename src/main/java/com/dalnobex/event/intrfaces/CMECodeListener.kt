package com.dalnobex.event.intrfaces

/** Told when the user removes one of his CPD codes from the list (its row id). */
interface CMECodeListener {
    fun onDeleteItem(id: String)
}
