/*
 * Wraps any non-null value as a list item reporting type 1, comparing and hashing by that value
 * alone.
 */
package com.dalnobex.event.ui.exhibitor.detail.adapter

class GeneralItem<T: Any> : DataItem() {
    override fun getType(): Int = 1

    /**
     * It must be assigned before equals or hashCode runs.
     */
    lateinit var data: T

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GeneralItem<*>

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }
}
