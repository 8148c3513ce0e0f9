/*
 * Wraps a load result with integer-keyed sections and a plain item list.
 */
package com.dalnobex.event.helper.mvp

import android.util.SparseArray

import java.util.Collections

/**
 * Defaults describe a failed, empty result.
 */
data class PassListAndSections<S, D>(var isSuccess: Boolean = false, var message: String = "",
                                     var errorCode: Int = 0, var sections: SparseArray<S> = SparseArray(),
                                     var data: List<D> = Collections.emptyList())
