/*
 * A list row with type code 0 whose equality and hash depend only on date, which must be assigned
 * before comparing or hashing.
 */
package com.dalnobex.event.ui.b2b.agenda.model

class DateGenericItem<T : Any> : ListItem() {

    override val type: Int
        get() = 0

    lateinit var date: Any


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DateGenericItem<*>

        if (date != other.date) return false


        return true
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }

}
