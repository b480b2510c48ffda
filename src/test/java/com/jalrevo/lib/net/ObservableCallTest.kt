/*
 * Robolectric tests of ObservableCall's observe variants, which subscribe a Callback for a
 * lifecycle owner. A real activity built with Robolectric is the owner, each reply is enqueued on
 * a MockWebServer, and a Recorder notes what arrives and on which Looper. idleUntil drains the
 * main looper until the Recorder holds a result. The tests fix main-thread delivery, the mapping
 * of failed entries and HTTP errors, handlers that keep an error from onError, a work-thread
 * variant, and disposal at a lifecycle event.
 */
package com.jalrevo.lib.net

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.jalrevo.lib.net.entry.CommonEntry
import com.jalrevo.lib.net.exception.ServerException
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ObservableCallTest {
    @get:Rule
    val server = MockWebServer()

    /**
     * The controller is kept so that a test can move the activity through pause and stop.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val owner = controller.get()

    private val api by lazy {
        testServer(owner, server.url("/").toString()).getApiService(TestApi::class.java)
    }

    /** Records what reaches a Callback, and on which thread. */
    private class Recorder<T> : ObservableCall.Callback<T> {
        /**
         * Volatile because a callback may run on a worker thread while the test thread polls done.
         */
        @Volatile var data: T? = null
        @Volatile var error: ServerException? = null
        @Volatile var looper: Looper? = null

        override fun onSuccess(data: T) {
            // Only onSuccess records the Looper; myLooper is null on a thread that has none.
            looper = Looper.myLooper()
            this.data = data
        }

        override fun onError(e: ServerException) {
            error = e
        }

        fun done() = data != null || error != null
    }

    private fun reply(body: String) = MockResponse().setBody(body)

    /** Sends [response] to a Recorder that [observe] subscribes, and waits for its callback. */
    private fun <T> observed(response: MockResponse, observe: (Recorder<T>) -> Unit) =
        Recorder<T>().also {
            server.enqueue(response)
            observe(it)
            // Waits by idling the main looper, since delivery on the main thread runs only when
            // that looper is drained.
            idleUntil(it::done)
        }

    @Test
    fun observeDeliversEntryOnMainThread() {
        val callback = observed<CommonEntry<Item>>(reply(ITEM_OK)) { api.entry().observe(owner, it) }
        assertEquals("tea", callback.data!!.data.name)
        assertEquals(Looper.getMainLooper(), callback.looper)
    }

    @Test
    fun failedEntryOrTransportErrorReachesOnErrorUnlessAHandlerTakesIt() {
        val failed = observed<CommonEntry<Item>>(reply(ITEM_FAILED)) { api.entry().observe(owner, it) }
        assertEquals("2001", failed.error!!.code)
        assertEquals("sold out", failed.error!!.message)

        // A 500 with no body ends as the NETWORK_ERROR code rather than as the HTTP status.
        val httpError = observed<CommonEntry<Item>>(MockResponse().setResponseCode(500)) { api.entry().observe(owner, it) }
        assertEquals(ExceptionHandler.ERROR.NETWORK_ERROR.code, httpError.error!!.code)

        var taken: ServerException? = null
        // The handler captures the exception it claims, so the test waits on taken instead of on
        // the Recorder, which must stay empty.
        ExceptionHandler.addExceptionHandler { e -> (e.code == "2002").also { if (it) taken = e } }
        server.enqueue(reply("""{"respCode":"2002","respMsg":"login again"}"""))
        val handled = Recorder<CommonEntry<Item>>()
        api.entry().observe(owner, handled)
        idleUntil { taken != null }
        // One more idle lets any onError that might still follow be delivered before the test
        // checks that none came.
        ShadowLooper.idleMainLooper()
        assertEquals("login again", taken!!.message)
        assertNull(handled.error)
    }

    @Test
    fun observeUntilEventAndOnWorkThreadDeliver() {
        val untilStop = observed<CommonEntry<Item>>(reply(ITEM_OK)) { api.entry().observe(owner, Lifecycle.Event.ON_STOP, it) }
        assertEquals("tea", untilStop.data!!.data.name)

        // observeOnWorkThread delivers away from the main looper, so the recorded looper differs
        // from the main one.
        val worker = observed<CommonEntry<Item>>(reply(ITEM_OK)) { api.entry().observeOnWorkThread(owner, it) }
        assertEquals("tea", worker.data!!.data.name)
        assertNotEquals(Looper.getMainLooper(), worker.looper)
    }

    @Test
    fun noCallbackAfterTheDisposingEvent() {
        // The 300 ms delay lets the activity reach ON_STOP while the request is still in flight.
        server.enqueue(MockResponse().setBody(ITEM_OK).setBodyDelay(300, TimeUnit.MILLISECONDS))
        val callback = Recorder<CommonEntry<Item>>()
        api.entry().observe(owner, Lifecycle.Event.ON_STOP, callback)
        controller.pause().stop()
        // Waits for the request to reach the server and then past the delay, so the reply has had
        // time to arrive and be dropped.
        server.takeRequest(2, TimeUnit.SECONDS)
        Thread.sleep(600)
        ShadowLooper.idleMainLooper()
        assertNull(callback.data)
        assertNull(callback.error)
    }

    @Test
    fun responseThatIsNotABaseEntryReachesOnSuccess() {
        // The result here is an Item rather than a CommonEntry; the test expects it to reach
        // onSuccess as it is.
        val callback = observed<Item>(reply("""{"name":"tea"}""")) { api.item().observe(owner, it) }
        assertEquals("tea", callback.data!!.name)
    }
}
