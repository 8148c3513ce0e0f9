/*
 * Gives back-stack activities a common app base over BackStackActivity and adds no behaviour of
 * its own.
 */
package com.dalnobex.event.ui.base

import com.dalnobex.event.multibackstack.BackStackActivity

abstract class BaseBackStackActivity : BackStackActivity()
