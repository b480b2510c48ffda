/*
 * Picks an adapter by return type, one level deep: Call<ResultState<X>> goes to ResultCallAdapter
 * and Call<Await<X>> goes to AwaitCallAdapter. In both cases the body is decoded as X. Any other
 * type returns null, so Retrofit tries the next factory.
 */
package com.jalrevo.lib.net

import com.jalrevo.lib.net.suspend.Await
import com.jalrevo.lib.net.suspend.ResultState
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {

        if (getRawType(returnType) != Call::class.java) {
            return null
        }
        // A bare Call with no type argument throws IllegalStateException instead of falling
        // through.
        check(returnType is ParameterizedType) { "$returnType must be parameterized. Raw types are not supported" }

        val observableType = getParameterUpperBound(0, returnType)

        // A plain inner type such as Call<String> is left to Retrofit's default adapter.
        if (observableType !is ParameterizedType) {
            return null
        }

        // Only the inner type argument X is passed on as the response type, so the converter
        // decodes X, not the wrapper.
        if (getRawType(observableType) == ResultState::class.java) {
            val type = getParameterUpperBound(0, observableType)
            return ResultCallAdapter<Any>(type)
        }

        if (getRawType(observableType) == Await::class.java) {
            val type = getParameterUpperBound(0, observableType)
            return AwaitCallAdapter<Any>(type)
        }

        return null;
    }

}
