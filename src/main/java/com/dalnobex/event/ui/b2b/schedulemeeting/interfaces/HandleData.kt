package com.dalnobex.event.ui.b2b.schedulemeeting.interfaces

/**
 * Marks the host activity of the meeting screens that takes their data (the fragments keep it when
 * they are attached to one).
 */
interface HandleData
