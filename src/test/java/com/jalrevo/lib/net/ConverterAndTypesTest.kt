/*
 * Plain JUnit tests, with no Android runtime, of the JSON helpers: MyGsonResponseBodyConverter
 * reading a body, and ParameterizedTypeImpl building generic Types that Gson parses into.
 */
package com.jalrevo.lib.net

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.jalrevo.lib.net.entry.CommonEntry
import com.jalrevo.lib.net.suspend.MyGsonResponseBodyConverter
import com.jalrevo.lib.net.suspend.ParameterizedTypeImpl
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ConverterAndTypesTest {

    @Test
    fun converterReadsOneJsonValueAndRejectsWhatFollows() {
        // A body holding one JSON object comes back as a JsonElement, the default adapter's type
        // in GsonResponseBodyConverter.
        val value = MyGsonResponseBodyConverter().convert(ResponseBody.create(null, """{"name":"tea"}"""))
        assertEquals("tea", (value as JsonElement).asJsonObject["name"].asString)

        val thrown = runCatching {
            // Content after the first value is expected to end in JsonIOException, even though the
            // reader is lenient.
            MyGsonResponseBodyConverter().convert(ResponseBody.create(null, """{"name":"tea"} {}"""))
        }.exceptionOrNull()
        assertTrue(thrown is JsonIOException)
    }

    @Test
    fun getNestsAndGetParameterizedKeepsOneLevel() {
        // get nests its arguments, so CommonEntry, List, Item gives CommonEntry<List<Item>>.
        // getParameterized, below, puts all its arguments on one level instead, giving Map<String,
        // Item>.
        val nested = ParameterizedTypeImpl.get(CommonEntry::class.java, List::class.java, Item::class.java)
        val entry: CommonEntry<List<Item>> = Gson().fromJson("""{"data":[{"name":"tea"}]}""", nested)
        assertEquals("tea", entry.data[0].name)

        val flat = ParameterizedTypeImpl.getParameterized(Map::class.java, String::class.java, Item::class.java)
        val map: Map<String, Item> = Gson().fromJson("""{"a":{"name":"tea"}}""", flat)
        assertEquals("tea", map.getValue("a").name)
    }
}
