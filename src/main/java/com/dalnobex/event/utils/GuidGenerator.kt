package com.dalnobex.event.utils

import java.util.UUID

/**
 * Keys for the rows that the device creates before the server knows them.
 */
object GuidGenerator {
    @JvmStatic
    fun getGuid(): String = UUID.randomUUID().toString()
}
