package com.dalnobex.event.ui.session.detail

import com.dalnobex.event.utils.SessionDetailDialog

/** The description dialog as its buttons hand it to the session screen. */
typealias CustomDialog = SessionDetailDialog
