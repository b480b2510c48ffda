/*
 * Runs a wrapped Retrofit call as a suspend function and throws on any failure. Before rethrowing,
 * every error, including the ServerExceptions raised here, passes through
 * ExceptionHandler.handleException. await returns the whole body. awaitEntry unwraps a CommonEntry
 * to its data.
 */
package com.jalrevo.lib.net.suspend

import com.jalrevo.lib.net.ExceptionHandler
import com.jalrevo.lib.net.ExceptionHandler.ERROR
import com.jalrevo.lib.net.entry.CommonEntry
import com.jalrevo.lib.net.exception.ServerException
import retrofit2.Call

class Await<T>(private val call: Call<T>) {

    suspend fun await(): T? {
        val result = try {
            call.await()
        } catch (throwable: Throwable) {
            throw ExceptionHandler.handleException(throwable)
        }
        // The ServerExceptions thrown in this block are caught below, so callers receive whatever
        // handleException returns for them.
        try {
            if (result == null) {
                throw ServerException(ERROR.UNKNOWN.code, ERROR.UNKNOWN.getMesage())
            }
            // Only a CommonEntry body is checked for success. Other body types are returned as
            // they are.
            if (result is CommonEntry<*> && !result.isSuccess()) {
                throw ServerException(result.getRespCode(), result.getRespMsg())
            }
            return result
        } catch (e: Throwable) {
            throw ExceptionHandler.handleException(e)
        }
    }


    suspend fun <R> awaitEntry(): R? {
        val result = try {
            call.await()
        } catch (throwable: Throwable) {
            throw ExceptionHandler.handleException(throwable)
        }
        try {
            if (result == null) {
                throw ServerException(ERROR.UNKNOWN.code, ERROR.UNKNOWN.getMesage())
            }
            // A successful CommonEntry yields its data, cast unchecked to R. A failed one throws
            // with the entry's code and message.
            return if (result is CommonEntry<*>) {
                if (result.isSuccess()) {
                    result.getData() as R?
                } else {
                    throw ServerException(result.getRespCode(), result.getRespMsg())
                }
            } else {
                // A non-null body that is not a CommonEntry gives null, the same as an entry whose
                // data is null.
                null
            }
        } catch (e: Throwable) {
            throw ExceptionHandler.handleException(e)
        }
    }
}
