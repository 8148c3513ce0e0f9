package com.dalnobex.event.intrfaces

/** The host that shows the user's e-badge. */
interface ShowEbadge {
    fun show()
}
