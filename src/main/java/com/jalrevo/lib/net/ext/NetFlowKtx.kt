/*
 * Wraps suspend network calls that return ResultState into flows and collects them on Activity,
 * Fragment or other lifecycle scopes, passing each state to handleResult with the caller's
 * ResultCallback builder. launchFlow is the shared core: a cold flow that runs a start hook first
 * and then emits the single request result. The Fragment paths tie collection to the view
 * lifecycle, so the work restarts for each new view. requestFlow instead pushes a loading state
 * and then the result into a MutableStateFlow, which observeState can collect.
 */
package com.jalrevo.lib.net.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleOwner
import com.jalrevo.lib.net.entry.CommonEntry
import com.jalrevo.lib.net.suspend.ResultCallback
import com.jalrevo.lib.net.suspend.ResultState
import com.jalrevo.lib.net.suspend.handleResult
import com.jalrevo.lib.net.suspend.requestState
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * 启动 flow 请求
 */
fun <T> launchFlow(
        requestBlock: suspend () -> ResultState<T>,
        startCallback: (() -> Unit)? = null
): Flow<ResultState<T>> {
        // The request runs only when the flow is collected, and once per collection.
        return flow {
                emit(requestBlock())
        }.onStart {
                startCallback?.invoke()
        }
}

/**
 * 网络请求并observe，Activity里面使用示例
 * ```
 * loginNet.launchNetAndObserve({
 *   ResultState.onMessage<LoginUserBean>()
 * }){
 * onStart {
 *
 * }
 * onSuccess {
 *
 * }
 * onError {
 * }
 * }
 * ```
 */

fun <T> AppCompatActivity.launchNetAndObserve(
        requestBlock: suspend () -> ResultState<T?>,
        resultCallback: (ResultCallback<T>.() -> Unit)
) {
        // launchWhenStarted keeps the collection suspended while the Activity is below STARTED.
        lifecycleScope.launchWhenStarted {
                launchFlow(requestBlock, {
                        // The builder lambda is applied to a fresh ResultCallback here only to
                        // reach its onLoading hook.
                        val callback = ResultCallback<T>().apply(resultCallback)
                        callback.onLoading.invoke()
                })
                        .collect { handleResult(it, resultCallback) }
        }
}

/**
 * 网络请求并observe，Fragment里面使用示例
 * ```
 * loginNet.launchNetAndObserve({
 *    ResultState.onMessage<LoginUserBean>()
 * }){
 * onStart {
 *
 * }
 * onSuccess {
 *
 * }
 * onError {
 * }
 * }
 * ```
 */
fun <T> Fragment.launchNetAndObserve(
        requestBlock: suspend () -> ResultState<T?>,
        resultCallback: (ResultCallback<T>.() -> Unit)
) {
        // A new coroutine is launched for each view lifecycle owner that is delivered, so
        // recreating the view repeats the request.
        viewLifecycleOwnerLiveData.observe(this) {
                it.lifecycleScope.launch {
                        launchFlow(requestBlock, {
                                val callback = ResultCallback<T>().apply(resultCallback)
                                callback.onLoading.invoke()
                        })
                                .collect { handleResult(it, resultCallback) }
                }

        }

}

/**
 * 在 owner 的生命周期内收集结果并分发给 resultCallback；Fragment 使用其 view 的生命周期
 */
fun <T> Flow<ResultState<T?>>.observeState(
        owner: LifecycleOwner?,
        resultCallback: (ResultCallback<T>.() -> Unit)
) {
        if (owner is Fragment) {
                owner.viewLifecycleOwnerLiveData.observe(owner) {
                        it.lifecycleScope.launchWhenStarted {
                                collect { handleResult(it, resultCall = resultCallback) }
                        }
                }
        } else {
                // With a null owner, nothing is collected.
                owner?.lifecycleScope?.launchWhenStarted { collect{handleResult(it,resultCall = resultCallback)} }
        }
}

/**
 * 先发送 loading 状态，再发送请求结果
 */
suspend fun<T : Any>  MutableStateFlow<ResultState<T?>>.requestFlow(
        requestBlock: suspend () -> ResultState<CommonEntry<T>>,
){
        // On a StateFlow, emit replaces the current value, so a slow collector may see only the
        // final result because intermediate values are conflated.
        emit(ResultState.onLoading<T>())
        val result = requestState(requestBlock)
        emit(result)

}
