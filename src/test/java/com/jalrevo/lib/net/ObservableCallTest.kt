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

    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val owner = controller.get()

    private val api by lazy {
        testServer(owner, server.url("/").toString()).getApiService(TestApi::class.java)
    }

    /** Records what reaches a Callback, and on which thread. */
    private class Recorder<T> : ObservableCall.Callback<T> {
        @Volatile var data: T? = null
        @Volatile var error: ServerException? = null
        @Volatile var looper: Looper? = null

        override fun onSuccess(data: T) {
            looper = Looper.myLooper()
            this.data = data
        }

        override fun onError(e: ServerException) {
            error = e
        }

        fun done() = data != null || error != null
    }

    private fun reply(body: String) = server.enqueue(MockResponse().setBody(body))

    @Test
    fun observeDeliversEntryOnMainThread() {
        reply(ITEM_OK)
        val callback = Recorder<CommonEntry<Item>>()
        api.entry().observe(owner, callback)
        idleUntil(callback::done)
        assertEquals("tea", callback.data!!.data.name)
        assertEquals(Looper.getMainLooper(), callback.looper)
    }

    @Test
    fun failedEntryOrTransportErrorReachesOnErrorUnlessAHandlerTakesIt() {
        reply(ITEM_FAILED)
        val failed = Recorder<CommonEntry<Item>>()
        api.entry().observe(owner, failed)
        idleUntil(failed::done)
        assertEquals("2001", failed.error!!.code)
        assertEquals("sold out", failed.error!!.message)

        server.enqueue(MockResponse().setResponseCode(500))
        val httpError = Recorder<CommonEntry<Item>>()
        api.entry().observe(owner, httpError)
        idleUntil(httpError::done)
        assertEquals(ExceptionHandler.ERROR.NETWORK_ERROR.code, httpError.error!!.code)

        var taken: ServerException? = null
        ExceptionHandler.addExceptionHandler { e -> (e.code == "2002").also { if (it) taken = e } }
        reply("""{"respCode":"2002","respMsg":"login again"}""")
        val handled = Recorder<CommonEntry<Item>>()
        api.entry().observe(owner, handled)
        idleUntil { taken != null }
        ShadowLooper.idleMainLooper()
        assertEquals("login again", taken!!.message)
        assertNull(handled.error)
    }

    @Test
    fun observeUntilEventAndOnWorkThreadDeliver() {
        reply(ITEM_OK)
        val untilStop = Recorder<CommonEntry<Item>>()
        api.entry().observe(owner, Lifecycle.Event.ON_STOP, untilStop)
        idleUntil(untilStop::done)
        assertEquals("tea", untilStop.data!!.data.name)

        reply(ITEM_OK)
        val worker = Recorder<CommonEntry<Item>>()
        api.entry().observeOnWorkThread(owner, worker)
        idleUntil(worker::done)
        assertEquals("tea", worker.data!!.data.name)
        assertNotEquals(Looper.getMainLooper(), worker.looper)
    }

    @Test
    fun noCallbackAfterTheDisposingEvent() {
        server.enqueue(MockResponse().setBody(ITEM_OK).setBodyDelay(300, TimeUnit.MILLISECONDS))
        val callback = Recorder<CommonEntry<Item>>()
        api.entry().observe(owner, Lifecycle.Event.ON_STOP, callback)
        controller.pause().stop()
        server.takeRequest(2, TimeUnit.SECONDS)
        Thread.sleep(600)
        ShadowLooper.idleMainLooper()
        assertNull(callback.data)
        assertNull(callback.error)
    }

    @Test
    fun responseThatIsNotABaseEntryReachesOnSuccess() {
        reply("""{"name":"tea"}""")
        val callback = Recorder<Item>()
        api.item().observe(owner, callback)
        idleUntil(callback::done)
        assertEquals("tea", callback.data!!.name)
    }
}
