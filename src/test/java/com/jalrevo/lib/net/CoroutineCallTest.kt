/*
 * Robolectric tests of the coroutine call paths. Retrofit methods that return Call<ResultState<…>>
 * or Call<Await<…>> go through the ResultCallAdapterFactory that testServer registers. Each reply
 * is enqueued on the MockWebServer just before the call that consumes it. The tests fix which
 * error code each outcome ends in, how Await's helpers unwrap a CommonEntry or report a failure,
 * and how requestState and requestAwait route exceptions through ExceptionHandler.
 */
package com.jalrevo.lib.net

import com.jalrevo.lib.net.entry.CommonEntry
import com.jalrevo.lib.net.exception.ServerException
import com.jalrevo.lib.net.suspend.ResultState
import com.jalrevo.lib.net.suspend.async
import com.jalrevo.lib.net.suspend.await
import com.jalrevo.lib.net.suspend.requestAwait
import com.jalrevo.lib.net.suspend.requestState
import com.jalrevo.lib.net.suspend.tryAsync
import com.jalrevo.lib.net.suspend.tryAwait
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoroutineCallTest {
    @get:Rule
    val server = MockWebServer()

    /**
     * Lazy, so the server URL is read inside a test instead of while the class is constructed.
     */
    private val api by lazy {
        testServer(RuntimeEnvironment.getApplication(), server.url("/").toString())
            .getApiService(TestApi::class.java)
    }

    private fun reply(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * Casts without checking, so a state that is not an Error fails the test with a
     * ClassCastException.
     */
    private fun errorCode(state: ResultState<*>?) = (state as ResultState.Error).error.code

    @Test
    fun resultStateCall() = runBlocking {
        reply(ITEM_OK)
        // The body of this call is the ResultState itself, so a failed request still comes back as
        // a value rather than as a thrown exception.
        val success = api.state().await() as ResultState.Success
        assertEquals("tea", success.data.data.name)

        reply(ITEM_FAILED)
        val failed = api.state().await() as ResultState.Error
        assertEquals("2001", failed.error.code)
        assertEquals("sold out", failed.error.message)

        // An HTTP error keeps its status as the code. A 204 with no body ends as code 1000, the
        // code ExceptionHandlerTest expects for an IllegalStateException.
        reply("", 404)
        assertEquals("404", errorCode(api.state().await()))
        reply("", 204)
        assertEquals("1000", errorCode(api.state().await()))
    }

    @Test
    fun awaitCall() = runBlocking {
        reply(ITEM_OK)
        // Two awaits: the first gets the Await from the Call, the second unwraps the successful
        // CommonEntry. awaitEntry goes one step further, straight to the entry's data.
        assertEquals("tea", api.await().await()!!.await()!!.data.name)
        reply(ITEM_OK)
        assertEquals("tea", api.await().await()!!.awaitEntry<Item>()!!.name)

        reply(ITEM_FAILED)
        // A respCode other than 00000 makes await throw a ServerException that carries the
        // gateway's code.
        val thrown = runCatching { api.await().await()!!.await() }.exceptionOrNull()
        assertEquals("2001", (thrown as ServerException).code)

        reply(ITEM_FAILED)
        var caught: Throwable? = null
        // tryAwait hands the same failure to its callback and returns null instead of throwing.
        assertNull(api.await().await()!!.tryAwait { caught = it })
        assertEquals("2001", (caught as ServerException).code)
    }

    @Test
    fun asyncAndTryAsync() = runBlocking {
        // Their default SupervisorJob is a child of the scope's Job, which therefore never
        // completes by itself: a scope of its own, cancelled at the end.
        val scope = CoroutineScope(Job())
        reply(ITEM_OK)
        // async starts the unwrapping in the given scope and returns a Deferred.
        assertEquals("tea", api.await().await()!!.async(scope).await()!!.data.name)

        // A 500 is expected to end as code 1002 through tryAsync, as an HttpException does in
        // ExceptionHandlerTest.
        reply("", 500)
        var caught: Throwable? = null
        assertNull(api.await().await()!!.tryAsync(scope, { caught = it }).await())
        assertEquals("1002", (caught as ServerException).code)
        scope.cancel()
    }

    @Test
    fun requestStateMapsEntries() = runBlocking {
        // requestState turns a successful entry into Success of its data. Missing data and an
        // empty list both give the Empty singleton, which is checked by identity.
        val success = requestState { ResultState.onSuccess(entry<String>("""{"respCode":"00000","data":"tea"}""")) }
        assertEquals("tea", (success as ResultState.Success).data)
        assertSame(ResultState.Empty, requestState { ResultState.onSuccess(entry<String>("""{"respCode":"00000"}""")) })
        assertSame(ResultState.Empty, requestState { ResultState.onSuccess(entry<List<Item>>("""{"respCode":"00000","data":[]}""")) })
        // A thrown exception is caught and mapped; here a timeout becomes code 1006.
        val error = requestState<String> { throw java.net.SocketTimeoutException() }
        assertEquals("1006", errorCode(error))
    }

    @Test
    fun requestAwaitCallsOnErrorUnlessAHandlerTakesIt() = runBlocking {
        // The handler returns true only for code 2003, which marks that error as taken.
        ExceptionHandler.addExceptionHandler { it.code == "2003" }
        val seen = mutableListOf<String>()
        requestAwait({ throw ServerException("2001", "sold out") }) { seen += it.code }
        requestAwait({ throw ServerException("2003", "taken") }) { seen += it.code }
        requestAwait({ throw java.net.SocketTimeoutException() }) { seen += it.code }
        // 2003 is absent because the handler took it; the timeout still reaches onError, mapped to
        // 1006.
        assertEquals(listOf("2001", "1006"), seen)
    }

    @Test
    fun plainCallIsLeftToTheDefaultAdapter() {
        reply("""{"name":"tea"}""")
        // A plain Call<Item> is not wrapped: execute runs synchronously, and the body is the
        // parsed Item.
        assertEquals("tea", api.plain().execute().body()!!.name)
    }
}
