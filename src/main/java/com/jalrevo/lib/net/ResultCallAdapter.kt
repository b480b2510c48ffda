/*
 * Retrofit adapter that wraps each call in ResultCall, decoding bodies as the given type and
 * exposing them as ResultState.
 */
package com.jalrevo.lib.net

import com.jalrevo.lib.net.suspend.ResultState
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ResultCallAdapter<T>(private val type: Type) :
    CallAdapter<T, Call<ResultState<T>>> {

    override fun responseType(): Type {
        return type;
    }

    override fun adapt(call: Call<T>): Call<ResultState<T>> {
        return ResultCall<T>(call)
    }

}
