package com.jalrevo.lib.net.suspend

import com.jalrevo.lib.net.exception.ServerException

/**
 * Effectively, the specific behavior is usually defined by the status of the data so that different operations can be performed on the UI
 */
sealed class ResultState<out T> {

    data class Success<out T>(val data: T) : ResultState<T>()
    data class Loading(val msg: String?) : ResultState<Nothing>()
    data class Error(val error: ServerException) : ResultState<Nothing>()
    /**
     * Non-data states use Nothing, which with out T makes them assignable to any ResultState<T>.
     */
    object Empty : ResultState<Nothing>()

    companion object {

        /**
         * Factories return ResultState<T> so inference yields the sealed type, not the subclass.
         */
        fun <T> onSuccess(data: T): ResultState<T> = Success(data)

        fun <T> onLoading(msg: String? = null): ResultState<T> = Loading(msg)

        fun <T> onError(error: ServerException): ResultState<T> = Error(error)

        fun <T> onEmpty(): ResultState<T> = Empty
    }
}
