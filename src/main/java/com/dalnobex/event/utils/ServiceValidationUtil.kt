package com.dalnobex.event.utils

import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.networking.ErrorResponse
import com.dalnobex.event.networking.NetworkController
import retrofit2.Response

/**
 * Turns the backend's answers and failures into WebServiceException, with the server's own message
 * where its error body carries one.
 */
object ServiceValidationUtil {

    /** Throws unless the answer is a success with a body. */
    @JvmStatic
    @Throws(WebServiceException::class)
    fun validateDownloadResponse(response: Response<*>, message: String) {
        if (!response.isSuccessful || response.body() == null) {
            throw validateErrorResponse(response, message)
        }
    }

    /** The error answer as a WebServiceException with its status code. */
    @JvmStatic
    fun validateErrorResponse(response: Response<*>, message: String): WebServiceException {
        val serverMessage = try {
            response.errorBody()?.string()?.let {
                NetworkController.getInstance().gson.fromJson(it, ErrorResponse::class.java)?.message
            }
        } catch (e: Exception) {
            null
        }
        return WebServiceException(serverMessage ?: message, response.code())
    }

    /** A WebServiceException stays as it is; any other failure gets the message and status code. */
    @JvmStatic
    fun validateDownloadException(e: Exception, message: String, statusCode: Int): WebServiceException =
        e as? WebServiceException ?: WebServiceException(message, statusCode)
}
