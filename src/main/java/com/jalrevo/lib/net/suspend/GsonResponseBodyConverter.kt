package com.jalrevo.lib.net.suspend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * The Gson and the [adapter] with which a subclass reads a response body: by default one JSON
 * value as a JsonElement, read leniently, so that the subclass decides what to do with content
 * after it.
 */
abstract class GsonResponseBodyConverter(
    protected val gson: Gson = GsonBuilder().setLenient().create(),
    protected val adapter: TypeAdapter<out Any> = gson.getAdapter(JsonElement::class.java)
) : Converter<ResponseBody, Any?>
