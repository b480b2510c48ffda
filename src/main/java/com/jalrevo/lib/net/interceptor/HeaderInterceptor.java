/*
 * OkHttp interceptor that sets a fixed map of headers on each outgoing request before passing the
 * request down the chain.
 */
package com.jalrevo.lib.net.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the given headers to each request; without headers requests pass unchanged.
 */
public class HeaderInterceptor implements Interceptor {

    private final Map<String, String> headers;

    public HeaderInterceptor() {
        this(null);
    }

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Null and empty maps take the same shortcut, so the no-argument constructor never copies
        // a request.
        if (headers == null || headers.isEmpty()) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any value the request already had under that name instead of
            // adding a second one, so these values win over the caller's.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
