package com.dalnobex.event.ui.cpd.list

/**
 * Answer of v2/validate_cme_code.
 */
class ValidCMEResponse
