/*
 * Mutable property reference to RMLecture.name; get and set cast the receiver to RMLecture and
 * then read or write the name directly.
 */
package com.dalnobex.event.ui.home.home

import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object HomeFragmentUpcomingLecturesView1 : MutablePropertyReference1Impl(RMLecture::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as RMLecture).name
    }

    /**
     * The value must be a non-null String, or the cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RMLecture).name = value as String
    }
}
