/*
 * Runnable that defers a wallet update. When run, it passes its binding, both Ref.ObjectRef
 * holders and the time value on to HomePageActivity.handleWalletUpdate. The holders let the caller
 * and the task share values that may change before run executes.
 */
package com.dalnobex.event.ui.home

import com.dalnobex.event.databinding.EbadgeBottomSheetFullNewBinding
import kotlin.jvm.internal.Ref

class WalletUpdateTask(
    private val binding: EbadgeBottomSheetFullNewBinding, 
    private val valueRef: Ref.ObjectRef<*>,
    private val otherRef: Ref.ObjectRef<*>, 
    private val time: Long
): Runnable {
    override fun run() {
        HomePageActivity.handleWalletUpdate(binding, valueRef, otherRef, time)
    }
}
