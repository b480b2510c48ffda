package com.jalrevo.lib.net.suspend

import com.jalrevo.lib.net.ExceptionHandler
import com.jalrevo.lib.net.entry.CommonEntry
import com.jalrevo.lib.net.exception.ServerException
import kotlinx.coroutines.CancellationException

/**
 * 请求被catch包裹应用于对应自定义异常(带编码，提示等信息)
 *
 * @param T Any
 * @param block SuspendFunction0<ResultState<CommonEntry<T>>>
 * @return ResultState<T?>
 */
suspend fun <T : Any> requestState(block: suspend () -> ResultState<CommonEntry<T>>): ResultState<T?> {
    // Both outcomes return a ResultState, so exceptions from block are mapped by parseException
    // instead of being thrown.
    runCatching {
        block()
    }.onSuccess {
        return parseState(it)
    }.onFailure {
        return parseException(it)
    }
    return ResultState.onEmpty()
}

suspend fun requestAwait(requestBlock : suspend () -> Unit,
                         onError:((e: ServerException) -> Unit)? = null){
    runCatching {
        requestBlock()
    }.onFailure {
        // A ServerException reaches onError unless ExceptionHandler.shouldInterceptor claims it;
        // other errors reach it converted by ExceptionHandler, and a cancellation is not an error.
        if (it is ServerException) {
            if (!ExceptionHandler.shouldInterceptor(it)) {
                onError?.invoke(it)
            }
        } else if (it !is CancellationException) {
            onError?.invoke(ExceptionHandler.handleException(it))
        }
    }
}
