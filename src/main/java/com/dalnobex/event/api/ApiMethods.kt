package com.dalnobex.event.api

import com.dalnobex.event.dao.model.auth.AppEditions
import com.dalnobex.event.dao.model.auth.AuthAppRequest
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.response.authapp.AuthAppData
import com.dalnobex.event.networking.response.authuser.AuthData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend's v1 services; each issue adds the calls that its files make.
 */
interface ApiMethods {

    @POST("auth-app")
    fun authApp(@Body request: AuthAppRequest): Call<BaseResponse<AuthAppData>>

    @POST("app-editions")
    fun getAppList(@Body request: AuthAppRequest): Call<AppEditions>

    @POST("login")
    fun authenticateUser(@Body request: GuestRequest): Call<BaseResponse<AuthData>>

    @POST("guest-login")
    fun authenticateGuest(@Body request: GuestRequest): Call<BaseResponse<AuthData>>
}
