package com.dalnobex.event.ui.base

import android.content.Context

/** The app's bottom sheet dialog: Material's bottom sheet. */
class BottomSheetDialog(context: Context) : com.google.android.material.bottomsheet.BottomSheetDialog(context)
