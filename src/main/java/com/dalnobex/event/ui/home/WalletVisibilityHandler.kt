/*
 * Shows the add-to-Google-Wallet view when given 0; any other value, including null, leaves its
 * visibility unchanged.
 */
package com.dalnobex.event.ui.home

import android.view.View
import com.dalnobex.event.databinding.EbadgeBottomSheetFullNewBinding

class WalletVisibilityHandler(
    private val binding: EbadgeBottomSheetFullNewBinding
): Function1<Int?, Unit> {
    override fun invoke(t: Int?) {
        when (t) {
            0 -> binding.addToGoogleWallet.visibility = View.VISIBLE
            else -> {
            }
        }
    }
}
