/*
 * Wraps a Retrofit call so that it yields an Await holding the still-unsent delegate. The request
 * itself runs only when Await is later awaited; cancel, state and request queries pass straight to
 * the delegate.
 */
package com.jalrevo.lib.net

import com.jalrevo.lib.net.suspend.Await
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AwaitCall<T>(private val delegate: Call<T>) : Call<Await<T>> {

    /**
     * Completes at once with a successful Response wrapping Await(delegate), without enqueueing
     * the delegate, so no network work happens here.
     */
    override fun enqueue(callback: Callback<Await<T>>) {
        callback.onResponse(this, Response.success(Await(delegate)))
    }

    override fun clone(): Call<Await<T>> = AwaitCall(delegate.clone())

    override fun execute(): Response<Await<T>> = throw UnsupportedOperationException("AwaitCall does not support synchronous execution")

    override fun isExecuted(): Boolean  = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()


}
