package com.dalnobex.event.utils

/**
 * The message that goes with a data holder's isSuccess.
 */
fun getMessage(isSuccess: Boolean): String = if (isSuccess) "Success" else "No record found"
