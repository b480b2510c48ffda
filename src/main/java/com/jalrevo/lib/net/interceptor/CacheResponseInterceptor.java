package com.jalrevo.lib.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network side of {@link CacheRequestInterceptor}: marks each response from the network as
 * cacheable for cacheTime seconds, so that OkHttp's cache keeps it to answer offline requests.
 */
public class CacheResponseInterceptor implements Interceptor {

    private final int cacheTime;

    public CacheResponseInterceptor(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request()).newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + cacheTime)
                .build();
    }
}
