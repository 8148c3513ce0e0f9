package com.dalnobex.event.helper.mvp

/**
 * A plain list that a DAO has built; isSuccess tells whether it has rows.
 */
data class PassList<T>(var list: List<T> = emptyList(), var isSuccess: Boolean = false, var message: String = "",
                       var errorCode: Int = 0)
