package com.dalnobex.event.helper.mvp

/**
 * One loaded record, or null with isSuccess false.
 */
data class PassDataObject<T>(var data: T? = null, var isSuccess: Boolean = false, var message: String = "",
                             var errorCode: Int = 0) {
    /** isSuccess under the name that some DAOs set. */
    var success: Boolean
        @JvmName("successValue") get() = isSuccess
        @JvmName("successValue") set(value) { isSuccess = value }

    /** isSuccess in the call form that some presenters use. */
    @JvmName("successCall")
    fun isSuccess(): Boolean = isSuccess
}
