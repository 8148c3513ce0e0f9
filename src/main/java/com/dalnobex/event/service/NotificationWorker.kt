package com.dalnobex.event.service

import com.dalnobex.event.receiver.NotifyWork

/** The agenda reminders' work, under the name that the scheduler gives it. */
typealias NotificationWorker = NotifyWork
