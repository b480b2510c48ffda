/*
 * Robolectric tests of how BaseRequestServer, built through testServer, turns XBuilder settings
 * into its OkHttp client and Retrofit services. The JUnit rule starts and stops a MockWebServer
 * for each test. Tests enqueue a reply, fire a call through ObservableCall's Observable, and then
 * inspect what the server received or how the built client is configured.
 */
package com.jalrevo.lib.net

import org.robolectric.RuntimeEnvironment
import okhttp3.EventListener
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.net.Proxy
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class BaseRequestServerTest {
    @get:Rule
    val server = MockWebServer()

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun headersAndInterceptorsReachTheServer() {
        // Both header sources are checked together: the value from addHeader and the one set by a
        // custom interceptor must both arrive at the server.
        val api = testServer(context, server.url("/").toString()) {
            addHeader("X-App", "testpay")
            addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("X-Added", "yes").build()) }
        }.getApiService(TestApi::class.java)
        server.enqueue(MockResponse().setBody(ITEM_OK))

        // blockingFirst waits for the reply, so the request is already recorded when takeRequest
        // runs.
        api.entry().getmObservable().blockingFirst()
        val request = server.takeRequest()
        assertEquals("testpay", request.getHeader("X-App"))
        assertEquals("yes", request.getHeader("X-Added"))
    }

    @Test
    fun baseUrlRules() {
        // Built with no URL, so both baseUrl and the default are empty. The test expects
        // getApiService without a URL to throw IllegalArgumentException, and the overload that
        // takes a URL to work.
        val emptyDefault = testServer(context)
        val thrown = runCatching { emptyDefault.getApiService(TestApi::class.java) }.exceptionOrNull()
        assertTrue(thrown is IllegalArgumentException)

        server.enqueue(MockResponse().setBody(ITEM_OK))
        emptyDefault.getApiService(TestApi::class.java, server.url("/").toString()).entry().getmObservable().blockingFirst()
        // The path comes from TestApi's @GET, resolved against the URL passed in.
        assertEquals("/item", server.takeRequest().path)
    }

    @Test
    fun registeredConverterIsAskedBeforeGson() {
        val api = testServer(context, server.url("/").toString()).apply {
            // The caller's factory answers only for String and returns null for every other type.
            // The entry call below therefore still parses through Gson, while the uppercase TEA
            // shows this factory was asked first for String.
            addConverterFactory(object : Converter.Factory() {
                override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) =
                    if (type == String::class.java) Converter<ResponseBody, String> { it.string().uppercase() } else null
            })
        }.getApiService(TestApi::class.java)
        server.enqueue(MockResponse().setBody("tea"))
        server.enqueue(MockResponse().setBody(ITEM_OK))

        assertEquals("TEA", api.text().getmObservable().blockingFirst())
        assertEquals("tea", api.entry().getmObservable().blockingFirst().data.name)
    }

    @Test
    fun builderOptionsReachTheClient() {
        val executor = Executors.newSingleThreadExecutor()
        val listener = object : EventListener() {}
        // No URL is set, because only the built client is inspected.
        val client = testServer(context) {
            setTimeout(7)
            setNoProxy(true)
            setExecutor(executor)
            setEventListener(listener)
        }.getHttpClient()
        // setTimeout takes seconds: 7 becomes 7_000 ms on both the read and the connect timeout.
        assertEquals(7_000, client.readTimeoutMillis())
        assertEquals(7_000, client.connectTimeoutMillis())
        assertEquals(Proxy.NO_PROXY, client.proxy())
        assertSame(executor, client.dispatcher().executorService())
        // The listener factory is checked by creating a listener for a throwaway call; getting
        // back the same instance shows the given listener is used.
        assertSame(listener, client.eventListenerFactory().create(client.newCall(okhttp3.Request.Builder().url(server.url("/")).build())))

        // A builder without setTimeout is expected to give a 20_000 ms read timeout.
        assertEquals(20_000, testServer(context).getHttpClient().readTimeoutMillis())
        // The executor was only handed to the client, so the test shuts it down itself.
        executor.shutdown()
    }
}
