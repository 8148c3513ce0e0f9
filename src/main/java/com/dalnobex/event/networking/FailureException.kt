package com.dalnobex.event.networking

import retrofit2.Response

/**
 * Raised for an answer that is not 2xx: error is its body read as an ErrorResponse, or an
 * ErrorResponse without message when the body is not one; a missing status code is the HTTP one.
 */
class FailureException(response: Response<*>) : Exception(response.message()) {

    val error: ErrorResponse = (try {
        NetworkController.getInstance().gson.fromJson(response.errorBody()?.string(), ErrorResponse::class.java)
    } catch (e: Exception) {
        null
    } ?: ErrorResponse(null, 0)).apply { if (statusCode == 0) statusCode = response.code() }

    val errorJsonObject: ErrorResponse
        get() = error

    @Suppress("UNCHECKED_CAST")
    @JvmName("errorJsonObjectAs")
    fun <T> getErrorJsonObject(): T = error as T
}
