/*
 * Holds an optional session and an optional lecture, both null unless a subclass passes them.
 */
package com.dalnobex.event.ui.session

import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession

sealed class SessionsAndLectures(val session: RMSession? = null, val lecture: RMLecture? = null)
