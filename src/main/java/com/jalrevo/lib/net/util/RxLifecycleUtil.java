/*
 * Builds AutoDispose converters tied to an Android lifecycle. The scope provider watches
 * lifecycleOwner and ends the subscription at the given event, so after ON_STOP, for example, no
 * more results reach the subscriber.
 */
package com.jalrevo.lib.net.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public final class RxLifecycleUtil {
    private RxLifecycleUtil() {
    }

    /**
     * A converter for Observable.as(...) that disposes the subscription when lifecycleOwner
     * reaches event.
     */
    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner lifecycleOwner,
                                                           Lifecycle.Event event) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, event));
    }
}
