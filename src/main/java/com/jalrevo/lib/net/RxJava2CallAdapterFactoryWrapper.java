/*
 * A Retrofit call adapter factory for methods that return ObservableCall<T>. It rewrites the
 * return type to Observable<T>, lets RxJava2CallAdapterFactory build the adapter for that type,
 * and wraps the result in RxJava2CallAdapterWrapper.
 */
package com.jalrevo.lib.net;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 将返回类型ObservableCall转换为Observable,交给RxJava2CallAdapterFactory处理
 */
public final class RxJava2CallAdapterFactoryWrapper extends CallAdapter.Factory {
    private RxJava2CallAdapterFactory delegate = RxJava2CallAdapterFactory.create();

    public static RxJava2CallAdapterFactoryWrapper create() {
        return new RxJava2CallAdapterFactoryWrapper();
    }

    private RxJava2CallAdapterFactoryWrapper() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // 返回类型不是ObservableCall,直接返回NULL
        if (getRawType(returnType) != ObservableCall.class) {
            // null tells Retrofit to try the next registered factory.
            return null;
        }
        // Example: ObservableCall<User> and ObservableCall<? extends User> both give User. The
        // return type must be parameterized for this cast to work.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        ParameterizedTypeImpl wrapperType = new ParameterizedTypeImpl(new Type[]{responseType}, null, Observable.class);
        return new RxJava2CallAdapterWrapper(delegate.get(wrapperType, annotations, retrofit));
    }
}
