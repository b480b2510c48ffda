/*
 * Plain JUnit check that ExceptionHandler.handleException turns a Throwable into a ServerException
 * whose code depends on the kind of failure.
 */
package com.jalrevo.lib.net

import com.google.gson.Gson
import com.jalrevo.lib.net.exception.ServerException
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class ExceptionHandlerTest {
    private fun code(e: Throwable) = ExceptionHandler.handleException(e).code

    @Test
    fun throwablesMapToServerExceptionCodes() {
        // Both an HTTP 503 and, below, an unknown host map to 1002.
        assertEquals("1002", code(HttpException(Response.error<Any>(503, ResponseBody.create(null, "")))))
        // Truncated JSON makes Gson throw a parse exception, which maps to 1001.
        assertEquals("1001", code(runCatching { Gson().fromJson("{\"a\":", Map::class.java) }.exceptionOrNull()!!))
        assertEquals("1002", code(UnknownHostException("gateway")))
        assertEquals("1006", code(SocketTimeoutException()))
        assertEquals("1004", code(SSLHandshakeException("bad certificate")))
        assertEquals("1000", code(IllegalStateException()))

        val server = ServerException("2001", "sold out")
        // An existing ServerException passes through as the same object, so its gateway code and
        // message survive unchanged.
        assertSame(server, ExceptionHandler.handleException(server))
    }
}
