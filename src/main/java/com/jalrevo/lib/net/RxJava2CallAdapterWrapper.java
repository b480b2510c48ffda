/*
 * Adapts a Retrofit call in two steps: the delegate CallAdapter builds its result, which is then
 * wrapped in an ObservableCall. responseType is passed straight through, so Retrofit picks its
 * body converter exactly as it would for the delegate.
 */
package com.jalrevo.lib.net;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * Wraps the Observable that the RxJava 2 call adapter makes in an {@link ObservableCall}.
 */
final class RxJava2CallAdapterWrapper<R> implements CallAdapter<R, ObservableCall<?>> {
    private final CallAdapter<R, ?> delegate;

    RxJava2CallAdapterWrapper(CallAdapter<R, ?> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Type responseType() {
        return delegate.responseType();
    }

    @Override
    public ObservableCall<?> adapt(Call<R> call) {
        // The delegate must return an Observable here; any other result fails this cast with a
        // ClassCastException.
        return new ObservableCall<>((Observable<?>) delegate.adapt(call));
    }
}
