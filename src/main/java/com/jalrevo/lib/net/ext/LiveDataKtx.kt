/*
 * Observes ResultState values for as long as the owner's lifecycle allows, passing each emitted
 * value and the callback builder to handleResult.
 */
package com.jalrevo.lib.net.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.jalrevo.lib.net.suspend.ResultCallback
import com.jalrevo.lib.net.suspend.ResultState
import com.jalrevo.lib.net.suspend.handleResult

/**
 * 扩展方法：监听 LiveData 中的 ResultState
 */

fun <T : Any> LiveData<ResultState<T>>.observeState(owner: LifecycleOwner, resultCallback: ResultCallback<T>.() -> Unit): Unit =
    this.observe(owner) {
        handleResult(it, resultCallback)
    }
