package com.dalnobex.event.dao.model.agenda

/** The result type of the sessions list's agenda task: the user's lecture registrations. */
class RegistrationLecture
