/*
 * Reads a response body into the inherited adapter's type through the inherited gson, closing the
 * body when done.
 */
package com.jalrevo.lib.net.suspend

import com.google.gson.JsonIOException
import com.google.gson.stream.JsonToken

import kotlin.io.use

import okhttp3.ResponseBody

class MyGsonResponseBodyConverter : GsonResponseBodyConverter() {
    override fun convert(value: ResponseBody) =
        gson.newJsonReader(value.charStream()).let { jsonReader ->
            value.use {
                val result = adapter.read(jsonReader)
                // Trailing data, e.g. a second value after the first object, fails the conversion.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                result
            }
        }
}
