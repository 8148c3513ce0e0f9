/*
 * A list row with type code 1 holding one value of T; two rows are equal and hash alike exactly
 * when their data values do.
 */
package com.dalnobex.event.ui.b2b.agenda.model

class GeneralGenericItem<T : Any> : ListItem() {

    override val type: Int
        get() = 1

    lateinit var data: T


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GeneralGenericItem<*>

        if (data != other.data) return false


        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

}
