package com.dalnobex.event.ui.base

/** The screen that holds the chat socket's connection: any of the app's activities. */
typealias BaseSocketActivity = BaseActivity
