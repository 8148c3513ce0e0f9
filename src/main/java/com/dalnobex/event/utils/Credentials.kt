package com.dalnobex.event.utils

/** The sign-in of one edition's account, as LoginCredentials lists them. */
data class Credentials(val email: String, val password: String)
