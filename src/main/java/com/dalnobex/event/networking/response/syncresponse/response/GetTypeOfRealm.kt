package com.dalnobex.event.networking.response.syncresponse.response

import io.realm.RealmList
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** The type RealmList<T> for a class T, for Gson to read a JSON array of T into a RealmList. */
class GetTypeOfRealm(private val type: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = arrayOf(type)
    override fun getRawType(): Type = RealmList::class.java
    override fun getOwnerType(): Type? = null
}
