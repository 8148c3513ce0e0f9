package com.dalnobex.event.multibackstack

import com.dalnobex.event.ui.base.BaseActivity

/**
 * An activity that keeps a back stack of fragment screens.
 */
abstract class BackStackActivity : BaseActivity()
