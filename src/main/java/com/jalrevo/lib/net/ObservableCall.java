/*
 * Wraps an RxJava Observable so that callers subscribe with a LifecycleOwner and a Callback
 * instead of an Observer. Each observe method subscribes on the io scheduler, delivers either on
 * io or on the Android main thread, and ties the subscription to a lifecycle event through
 * RxLifecycleUtil. Results pass through RequestObserver, so failed BaseEntry responses and thrown
 * errors reach Callback.onError as a ServerException, unless an ExceptionHandler hook consumes a
 * failed BaseEntry.
 */
package com.jalrevo.lib.net;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.jalrevo.lib.net.exception.ServerException;
import com.jalrevo.lib.net.util.RxLifecycleUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 观察者包装类
 *
 * @param <T> 返回值类型,有些时候是继承自BaseEntry, 但是也有其他的情况.
 */
public class ObservableCall<T> {
    /**
     * Each observe call makes a fresh subscription, so observing a cold source twice runs it
     * twice.
     */
    private final Observable<T> mObservable;

    public ObservableCall(Observable<T> observable) {
        mObservable = observable;
    }

    /**
     * 在工作线程中回调结果
     *
     * @param lifecycleOwner 生命周期所有者
     * @param callback       回调
     */
    public void observeOnWorkThread(LifecycleOwner lifecycleOwner, Callback<T> callback) {
        // With a null owner nothing is subscribed and the callback never fires.
        if (lifecycleOwner == null) {
            return;
        }
        // Both the work and the delivery stay on io threads, so this callback must not touch
        // views.
        mObservable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .as(RxLifecycleUtil.bindLifecycle(lifecycleOwner, Lifecycle.Event.ON_DESTROY))
                .subscribe(new RequestObserver<T>() {

                    // A null callback is allowed, and results are then dropped.
                    @Override
                    public void onSuccess(T entry) {
                        if (null != callback) {
                            callback.onSuccess(entry);
                        }
                    }

                    @Override
                    public void onError(ServerException e) {
                        if (null != callback) {
                            callback.onError(e);
                        }
                    }
                });
    }

    /**
     * 更新哪个组件的数据，就绑定这个组件的lifecycleOwner
     *
     * @param lifecycleOwner @{Lifecycle} 自带生命周期监听,lifecycleOwner为空的不进行处理 LifecycleOwner
     * @param callback       回调
     */
    public void observe(LifecycleOwner lifecycleOwner, Callback<T> callback) {
        if (lifecycleOwner == null) {
            return;
        }
        // The unsubscribe event is fixed to ON_DESTROY, the same as in the work-thread variant.
        mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLifecycleUtil.bindLifecycle(lifecycleOwner, Lifecycle.Event.ON_DESTROY))
                .subscribe(new RequestObserver<T>() {

                    @Override
                    public void onSuccess(T entry) {
                        if (null != callback) {
                            callback.onSuccess(entry);
                        }
                    }

                    @Override
                    public void onError(ServerException e) {
                        if (null != callback) {
                            callback.onError(e);
                        }
                    }
                });
    }

    /**
     * 更新哪个组件的数据，就绑定这个组件的lifecycleOwner
     *
     * @param lifecycleOwner @{Lifecycle} 自带生命周期监听,lifecycleOwner为空的不进行处理 LifecycleOwner
     * @param event          解除订阅的生命周期事件
     * @param callback       回调
     */
    public void observe(LifecycleOwner lifecycleOwner, Lifecycle.Event event, Callback<T> callback) {
        if (lifecycleOwner == null) {
            return;
        }
        // The caller chooses the lifecycle event, for example ON_PAUSE to stop delivery when a
        // screen leaves the foreground.
        mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLifecycleUtil.bindLifecycle(lifecycleOwner, event))
                .subscribe(new RequestObserver<T>() {

                    @Override
                    public void onSuccess(T entry) {
                        if (null != callback) {
                            callback.onSuccess(entry);
                        }
                    }

                    @Override
                    public void onError(ServerException e) {
                        if (null != callback) {
                            callback.onError(e);
                        }
                    }
                });
    }

    /**
     * Subscribing to the raw Observable directly bypasses RequestObserver's mapping of BaseEntry
     * failures and exceptions.
     */
    public Observable<T> getmObservable() {
        return mObservable;
    }

    public interface Callback<T> {

        /**
         * No observe method here calls this, because RequestObserver's onSubscribe is empty.
         */
        default void onSubscribe(Disposable d) {
        }

        default void onSuccess(T data) {
        }

        default void onError(ServerException e) {
        }
    }
}
