/*
 * Singleton created lazily through a holder class; it extends BaseRequestServer, exposes the
 * inherited okHttpClient and chooses its base URL.
 */
package com.melvevex.testpay.http;

import com.jalrevo.lib.net.BaseRequestServer;

import okhttp3.OkHttpClient;

public class RequestServer extends BaseRequestServer {

    private static class ServerInstance {

        private static final RequestServer INSTANCE = new RequestServer();

    }

    public static RequestServer getInstance() {
        return ServerInstance.INSTANCE;
    }

    private RequestServer() {
    }

    @Override
    public OkHttpClient getHttpClient() {
        return okHttpClient;
    }

    @Override
    protected String getDefaultBaseUrl() {
        // A testpay.baseUrl system property, when set, overrides the default URL.
        return System.getProperty("testpay.baseUrl", "https://open-gw-daily.example");
    }

}
