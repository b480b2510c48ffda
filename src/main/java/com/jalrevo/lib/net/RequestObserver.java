package com.jalrevo.lib.net;

import com.jalrevo.lib.net.entry.BaseEntry;
import com.jalrevo.lib.net.exception.ServerException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 此请求观察类需要跟{@link BaseEntry}配合使用,如果响应报文不是BaseEntry
 * 需要重写{@link RequestObserver#onResult(Object)}进行处理
 *
 * @param <T> 返回值，可以是 {@link BaseEntry}或者非BaseEntry类型
 */
public abstract class RequestObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * A failed BaseEntry becomes a ServerException, which registered handlers may consume before
     * onError. Other types go to onResult, which hands them to onSuccess unless overridden.
     */
    @Override
    public void onNext(T entry) {
        if (entry instanceof BaseEntry) {
            BaseEntry baseEntry = (BaseEntry) entry;
            if (baseEntry.isSuccess()) {
                onSuccess(entry);
            } else {
                ServerException serverException = new ServerException(baseEntry.getRespCode(),baseEntry.getRespMsg());
                boolean shouldInterceptor = ExceptionHandler.shouldInterceptor(serverException);
                if (!shouldInterceptor) {
                    onError(serverException);
                }
            }
        } else {
            onResult(entry);
        }
    }

    @Override
    public void onError(Throwable e) {
        ServerException serverException = ExceptionHandler.handleException(e);
        onError(serverException);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T entry);

    public abstract void onError(ServerException e);

    /**
     * 如果返回值类不是继承自{@link BaseEntry}则重写此方法
     *
     * @param data 返回值
     */
    public void onResult(T data) {
        onSuccess(data);
    }
}
