package com.dalnobex.event.dao.model.profile

/**
 * A user profile as the backend returns it.
 */
class ProfileDetail
