/*
 * Turns every outcome of a Retrofit call into a ResultState delivered through onResponse. Success
 * becomes onSuccess; a missing body, a failed BaseEntry, a non-2xx status or a transport failure
 * becomes onError with an exception. The outer callback's onFailure is never called by this class.
 * State, cancel and request queries forward to the delegate.
 */
package com.jalrevo.lib.net

import com.jalrevo.lib.net.ExceptionHandler.ERROR
import com.jalrevo.lib.net.entry.BaseEntry
import com.jalrevo.lib.net.exception.ServerException
import com.jalrevo.lib.net.suspend.ResultState
import com.jalrevo.lib.net.suspend.ResultState.Companion.onError
import com.jalrevo.lib.net.suspend.ResultState.Companion.onSuccess
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultCall<T>(private val delegate: Call<T>) : Call<ResultState<T>> {

    override fun enqueue(callback: Callback<ResultState<T>>) {

        // The real request runs here; each branch below answers the outer callback exactly once,
        // always wrapped in Response.success.
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {

                if (response.isSuccessful) {
                    val body = response.body()
                    // A 2xx reply with no body is reported as the UNKNOWN error code rather than
                    // as success.
                    if (body == null) {
                        val error = ServerException(ERROR.UNKNOWN.code, ERROR.UNKNOWN.getMesage())
                        callback.onResponse(this@ResultCall, Response.success(onError(error)))
                    } else {
                        // Envelope bodies are judged by their own success flag. For example, a 200
                        // reply whose BaseEntry reports failure still ends in onError, carrying
                        // the body's code and message.
                        if (body is BaseEntry) {
                            if (body.isSuccess()) {
                                callback.onResponse(this@ResultCall, Response.success(onSuccess(body)))
                            } else {
                                val error = ServerException(body.getRespCode(), body.getRespMsg())
                                callback.onResponse(this@ResultCall, Response.success(onError(error)))
                            }
                        } else {
                            // Bodies that are not BaseEntry count as success whenever the HTTP
                            // status was 2xx.
                            callback.onResponse(this@ResultCall, Response.success(onSuccess(body)))
                        }
                    }
                } else {
                    // The HTTP status becomes the error code as text. For example, a 404 gives a
                    // code of "404" and the response's status message.
                    val error = ServerException(response.code().toString(), response.message())
                    callback.onResponse(this@ResultCall, Response.success(onError(error)))
                }
            }

            // Network and conversion failures are mapped by ExceptionHandler and reported as an
            // error state, not as a callback failure.
            override fun onFailure(call: Call<T>, t: Throwable) {
                val error = ExceptionHandler.handleException(t)
                callback.onResponse(this@ResultCall, Response.success(onError(error)))
            }
        })
    }

    override fun clone(): Call<ResultState<T>> = ResultCall(delegate.clone())

    override fun execute(): Response<ResultState<T>> = throw UnsupportedOperationException("ResultState does not support synchronous execution")

    override fun isExecuted(): Boolean  = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()


}
