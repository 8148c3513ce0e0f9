package com.dalnobex.event.dao.remote.exception

import java.net.HttpURLConnection

/**
 * A failed call to the backend, with the HTTP status code that it answered (or a local code).
 */
class WebServiceException(message: String?, val statusCode: Int) : Exception(message) {

    val isUnAuthorized: Boolean
        get() = statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
}
