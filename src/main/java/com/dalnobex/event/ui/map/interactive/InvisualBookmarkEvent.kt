/*
 * Bookmark event with action and subject; vendor ids, single or list, are optional.
 */
package com.dalnobex.event.ui.map.interactive

data class InvisualBookmarkEvent(
    val action: String,
    val subject: String,
    val vendorId: String? = null,
    val vendorIds: List<String>? = null
)
