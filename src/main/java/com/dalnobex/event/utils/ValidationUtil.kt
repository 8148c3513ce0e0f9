package com.dalnobex.event.utils

import android.util.Patterns

/**
 * Checks of the values that the user types into the forms.
 */
class ValidationUtil private constructor() {

    /** True for a non-empty address in the form name@domain.tld. */
    fun validateEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    companion object {
        private val instance = ValidationUtil()

        @JvmStatic
        fun getInstance(): ValidationUtil = instance
    }
}
