package com.dalnobex.event.helper.recyclerview

import android.content.Context
import android.text.method.LinkMovementMethod

/**
 * Makes the links of a text view open on a tap; the context is the screen that shows the text.
 */
class TextViewClickMovement(context: Context) : LinkMovementMethod()
