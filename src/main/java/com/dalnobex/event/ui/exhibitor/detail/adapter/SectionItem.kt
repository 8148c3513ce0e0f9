/*
 * Header row item for the sectioned member list: it reports view type 0, and two headers are equal
 * and hash alike exactly when their section values are equal.
 */
package com.dalnobex.event.ui.exhibitor.detail.adapter

class SectionItem<T : Any> : DataItem() {
    lateinit var section: T
    override fun getType(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SectionItem<*>

        if (section != other.section) return false

        return true
    }

    override fun hashCode(): Int {
        return section.hashCode()
    }
}
