/*
 * An empty Callback, so subclasses override only onSuccess or onError; onSubscribe keeps the
 * interface's no-op default.
 */
package com.jalrevo.lib.net;

import com.jalrevo.lib.net.exception.ServerException;

/**
 * 简单的回调，实现{@link ObservableCall.Callback} 此回调只关心请求成功和请求失败
 *
 * @see ObservableCall#observe(androidx.lifecycle.LifecycleOwner, ObservableCall.Callback)
 * @see ObservableCall#observeOnWorkThread(androidx.lifecycle.LifecycleOwner, ObservableCall.Callback)
 */
public abstract class SimpleCallback<T> implements ObservableCall.Callback<T> {

    @Override
    public void onSuccess(T data) {

    }

    @Override
    public void onError(ServerException e) {

    }
}
