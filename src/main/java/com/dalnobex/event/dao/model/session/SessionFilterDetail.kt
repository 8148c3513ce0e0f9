package com.dalnobex.event.dao.model.session

/**
 * One choice of the programme's filter: a track, course, day or location (id 0 for a day).
 */
data class SessionFilterDetail(var id: Int = 0, var name: String? = null)
