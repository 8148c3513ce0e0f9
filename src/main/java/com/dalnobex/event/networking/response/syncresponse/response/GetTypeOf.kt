package com.dalnobex.event.networking.response.syncresponse.response

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** The type List<T> for a class T, for Gson to read a JSON array of T. */
class GetTypeOf(private val type: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = arrayOf(type)
    override fun getRawType(): Type = List::class.java
    override fun getOwnerType(): Type? = null
}
