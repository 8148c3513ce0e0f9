package com.dalnobex.event.ui.home

import com.dalnobex.event.ui.base.BaseActivity

/**
 * Hosts the home screen and the screens that open from it.
 */
class HomePageActivity : BaseActivity()
