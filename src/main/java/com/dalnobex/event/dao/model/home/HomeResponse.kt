package com.dalnobex.event.dao.model.home

/**
 * Data of the home screen answer (v2/get-all-detail).
 */
class HomeResponse
