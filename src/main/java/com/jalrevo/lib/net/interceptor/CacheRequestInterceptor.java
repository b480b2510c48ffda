/*
 * OkHttp interceptor that rewrites the request's cache control to accept stale cached responses
 * when the device has no network and the request allows caching; otherwise it passes the request
 * on unchanged.
 */
package com.jalrevo.lib.net.interceptor;

import android.content.Context;

import com.jalrevo.lib.net.util.NetworkUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheRequestInterceptor implements Interceptor {


    /** 没有网络环境下缓存时间 */
    private final int cacheTime ;

    /**
     * Used only to check network availability on each request.
     */
    private final Context context ;

    public CacheRequestInterceptor(Context context, int cacheTime) {
        this.context = context;
        this.cacheTime = cacheTime;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        CacheControl cacheControl = request.cacheControl();

        // 请求本身是否禁用缓存
        boolean skipCache = cacheControl.noCache() || cacheControl.noStore() || cacheControl.maxAgeSeconds() == 0;
        // Offline requests accept a cached response up to cacheTime past its freshness, so a stale
        // one can answer.
        if(!skipCache && !NetworkUtil.isNetWorkAvailable(context)){
            // Setting a new CacheControl replaces the request's whole Cache-Control header. For
            // example, a cacheTime of 60 accepts a cached response up to 60 seconds stale.
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder().maxStale(cacheTime, TimeUnit.SECONDS).build())
                    .build();
        }
        return chain.proceed(request);
    }
}
