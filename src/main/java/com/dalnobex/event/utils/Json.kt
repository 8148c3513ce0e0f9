package com.dalnobex.event.utils

import com.google.gson.Gson

/** The object that the JSON text describes. */
fun <T> getObject(json: String, classType: Class<T>): T = Gson().fromJson(json, classType)
