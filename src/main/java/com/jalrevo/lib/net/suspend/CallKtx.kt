/*
 * Bridges Retrofit's callback-based Call into coroutines. await enqueues the call and suspends
 * until a callback resumes it with the body, an HttpException for an unsuccessful response, or the
 * transport failure. tryAwait, async and tryAsync wrap an Await's await: tryAwait hands any thrown
 * error to onCatch and yields null, while the two async forms start it in a scope.
 */
package com.jalrevo.lib.net.suspend

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.CoroutineContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

suspend inline fun <T> Call<T>.await() : T? =
    suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel()}
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                try {
                    // A 2xx response can still carry a null body, e.g. a 204, hence the T? result.
                    if (response.isSuccessful) {
                        continuation.resumeWith(Result.success(response.body()))
                    } else {
                        continuation.resumeWith(Result.failure(HttpException(response)))
                    }
                } catch (e: Throwable) {
                    continuation.resumeWith(Result.failure(e))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                continuation.resumeWith(Result.failure(t))
            }
        })
    }

/**
 * 协程调用捕获异常(不抛出异常)
 *
 * @param onCatch 捕获到异常时回调
 * @return 成功返回结果，异常返回 null
 */
suspend fun <R> Await<R>.tryAwait(onCatch: ((Throwable) -> Unit)? = null):
        R? {
    return try {
        await()
    } catch (e: Throwable) {
        onCatch?.invoke(e)
        null
    }
}

/**
 * The default SupervisorJob, parented to the scope's Job, keeps a failure here from cancelling the
 * scope, yet the scope's cancellation still reaches it.
 */
suspend fun <T> Await<T>.async(
    scope: CoroutineScope,
    context: CoroutineContext
    = SupervisorJob(scope.coroutineContext[Job]), start: CoroutineStart = CoroutineStart.DEFAULT
): Deferred<T?> {
    return scope.async(context, start) {
        await()
    }
}


/**
 * 在 scope 中异步调用并捕获异常(不抛出异常)
 *
 * @param scope CoroutineScope
 * @param onCatch 捕获到异常时回调，此时结果为 null
 * @param context CoroutineContext 默认为 SupervisorJob(scope 的 Job)
 * @param start CoroutineStart
 * @return Deferred<T?>
 */
suspend fun <T> Await<T>.tryAsync(
    scope: CoroutineScope,
    onCatch: ((Throwable) -> Unit)? = null,
    context: CoroutineContext
    = SupervisorJob(scope.coroutineContext[Job]),
    start: CoroutineStart = CoroutineStart.DEFAULT
): Deferred<T?> {
    // Errors are caught inside the coroutine, so the Deferred completes with null instead of
    // failing.
    return scope.async(context, start) {
        try {
            await()
        } catch (e: Throwable) {
            onCatch?.invoke(e)
            null
        }
    }
}
