/*
 * Retrofit adapter that wraps each call in AwaitCall and reports the given type as the body type
 * to decode.
 */
package com.jalrevo.lib.net

import com.jalrevo.lib.net.suspend.Await
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class AwaitCallAdapter<T>(private val type: Type) : CallAdapter<T, Call<Await<T>>> {

    override fun responseType(): Type {
        return type;
    }

    override fun adapt(call: Call<T>): Call<Await<T>> {
        return AwaitCall(call)
    }

}
