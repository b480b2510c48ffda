/*
 * Robolectric tests of the offline cache that XBuilder's cache and cacheTime options turn on. A
 * first request goes to the MockWebServer. Then the shadow ConnectivityManager reports no active
 * network, and the same request is made again. With fail-fast set, the dispatcher answers at once
 * with an error response for any request that has no queued reply, instead of waiting.
 */
package com.jalrevo.lib.net

import android.net.ConnectivityManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class OfflineCacheTest {
    @get:Rule
    val server = MockWebServer().apply { setDispatcher(QueueDispatcher().apply { setFailFast(true) }) }

    private val context = RuntimeEnvironment.getApplication()

    private fun api(configure: BaseRequestServer.XBuilder.() -> Unit) =
        testServer(context, server.url("/").toString(), configure).getApiService(TestApi::class.java)

    /**
     * A null active NetworkInfo is what NetworkUtil.isNetWorkAvailable reads as offline.
     */
    private fun goOffline() =
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    private fun TestApi.name() = entry().getmObservable().blockingFirst().data.name

    @Test
    fun offlineRequestIsAnsweredFromTheCacheEvenPastItsFreshness() {
        val api = api { cache(true); cacheTime(60) }
        // Served 90 s ago, so stale by its max-age of 60 s but within cacheTime past it.
        val served = ZonedDateTime.now(ZoneOffset.UTC).minusSeconds(90).format(DateTimeFormatter.RFC_1123_DATE_TIME)
        server.enqueue(MockResponse().setBody(ITEM_OK).setHeader("Date", served))
        assertEquals("tea", api.name())

        goOffline()
        assertEquals("tea", api.name())
        // Only one request reached the server, so the offline answer came from the cache.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun cachedResponseStaleByMoreThanCacheTimeIsNotUsed() {
        val api = api { cache(true); cacheTime(1) }
        server.enqueue(MockResponse().setBody(ITEM_OK))
        // The second reply is queued for the case where the cache is not used.
        server.enqueue(MockResponse().setBody(ITEM_OK.replace("tea", "coffee")))
        assertEquals("tea", api.name())

        goOffline()
        // Waits past the cacheTime of 1 s, so the cached entry is too stale; the request then
        // reaches the server and gets coffee.
        Thread.sleep(2_100)
        assertEquals("coffee", api.name())
    }
}
