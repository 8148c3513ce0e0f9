package com.dalnobex.event.dao.model.home

/**
 * Body of the home screen request (v2/get-all-detail).
 */
class HomeRequest
