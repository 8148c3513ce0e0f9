/*
 * Runnable that forwards its binding, count and ObjectRef bitmap boxes to
 * HomeFragment.ebadgeBitmapRunnable; the boxes themselves are passed, so their contents are read
 * when this runs, not when it is built.
 */
package com.dalnobex.event.ui.home.home

import android.graphics.Bitmap
import com.dalnobex.event.databinding.EbadgeBottomSheetFullNewBinding
import kotlin.jvm.internal.Ref

class HomeFragmentLambda27(private val binding: EbadgeBottomSheetFullNewBinding, private val finalCanvasBitmap: Ref.ObjectRef<Bitmap?>, private val resizedBitmap: Ref.ObjectRef<Bitmap?>, private val anintCount: Long) : Runnable {
    override fun run() {
        HomeFragment.ebadgeBitmapRunnable(binding, finalCanvasBitmap, resizedBitmap, anintCount)
    }
}
