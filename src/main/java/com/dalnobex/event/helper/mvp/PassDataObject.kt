package com.dalnobex.event.helper.mvp

/**
 * One loaded record, or null with isSuccess false.
 */
data class PassDataObject<T>(var data: T? = null, var isSuccess: Boolean = false, var message: String = "",
                             var errorCode: Int = 0)
