/*
 * Converts network results into ResultState and dispatches them: parseState unwraps CommonEntry
 * data, parseException maps a throwable to Error, and handleResult calls the matching
 * ResultCallback handler.
 */
@file:JvmName("ResultStateKt")

package com.jalrevo.lib.net.suspend

import com.jalrevo.lib.net.ExceptionHandler
import com.jalrevo.lib.net.entry.CommonEntry

@Suppress("UNCHECKED_CAST")
fun <T> handleResult(state: ResultState<T?>, resultCall: ResultCallback<T>.() -> Unit) {
    // Handlers not set in the block keep their no-op defaults.
    val scope = ResultCallback<T>().apply(resultCall)
    when (state) {
        is ResultState.Success -> {
            scope.onSuccess(state.data as T)
        }
        is ResultState.Error -> {
            // Errors that ExceptionHandler intercepts never reach onError.
            if (!ExceptionHandler.shouldInterceptor(state.error)) {
                scope.onError(state.error)
            }
        }
        is ResultState.Empty -> {
            scope.onEmpty()
        }
        else -> {
            // Reached only by Loading.
            scope.onLoading()
        }
    }
}

/**
 * CommonEntry data is converted to ResultState
 */
fun <T> parseState(result: ResultState<CommonEntry<T>>): ResultState<T> {
    return when (result) {
        is ResultState.Success -> {
            result.data.data?.let { d ->
                val isList = d is List<*>
                // Non-list data always succeeds; a list succeeds only if it has elements, so an
                // empty list, like null data, becomes Empty.
                if (!isList || !d.isNullOrEmpty()) {
                    ResultState.onSuccess(d)
                } else ResultState.onEmpty<T>()
            } ?: ResultState.onEmpty<T>()
        }
        is ResultState.Error -> ResultState.onError(result.error)
        else -> ResultState.onLoading()
    }
}

fun <T> parseException(e: Throwable): ResultState<T> {
    val exception = ExceptionHandler.handleException(e)
    return ResultState.onError(exception)
}
