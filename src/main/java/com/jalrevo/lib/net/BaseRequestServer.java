/*
 * Builds and caches Retrofit service proxies over one shared OkHttpClient, with a base URL
 * supplied by a subclass. getApiService looks up a Retrofit per URL in retrofitMap and builds one
 * on first use from getHttpClient, the RxJava2 call adapter wrapper plus any added adapters, and
 * any added converters followed by Gson. The client is either a lazily built default or the one
 * that client(XBuilder, boolean) assembles from cache, header, interceptor, pinning, timeout,
 * proxy and dispatcher settings. Each Retrofit keeps the client and factories it was built with,
 * so client() and the add*Factory calls must come before the first getApiService for a URL.
 */
package com.jalrevo.lib.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.jalrevo.lib.net.interceptor.CacheRequestInterceptor;
import com.jalrevo.lib.net.interceptor.CacheResponseInterceptor;
import com.jalrevo.lib.net.interceptor.HeaderInterceptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.Proxy;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Subclasses must supply only the default base URL; every other hook has a default.
 */
public abstract class BaseRequestServer {

    /**
     * 请求超时时长,单位:s
     */
    protected static final int DEFAULT_TIMEOUT = 20;

    /**
     * okhttpClient
     */
    protected OkHttpClient okHttpClient;
    private final Map<String, Retrofit> retrofitMap = new ArrayMap<>(3);

    /**
     * Both lists stay null until the matching add method is first called; createRetrofit treats
     * null and empty alike.
     */
    private List<CallAdapter.Factory> callAdapterFactories = null;
    private List<Converter.Factory> converterFactories = null;
    /**
     * Runs while BaseRequestServer is being constructed, before a subclass's own field
     * initializers and constructor body, so an override must not read subclass instance fields.
     */
    protected String baseUrl = getDefaultBaseUrl();

    protected abstract String getDefaultBaseUrl();

    /**
     * 创建okhttpclient,子类可以重写此方法配置
     *
     * @return {@link OkHttpClient}
     */
    protected OkHttpClient getHttpClient() {
        // The first call builds the default client unless client() has already set one; later
        // calls return that same instance.
        if (okHttpClient == null) {
            okHttpClient = createDefaultClient();
        }
        return okHttpClient;
    }

    /**
     * The default client has only a no-argument HeaderInterceptor and a 20-second connect timeout;
     * the read timeout stays at OkHttp's own default.
     */
    private OkHttpClient createDefaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor());
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * getContext() must be non-null, because it is read for the default cache directory even when
     * a custom cacheDir is set.
     */
    public void client(XBuilder xBuilder, boolean logInfo) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        final File baseDir = new File(xBuilder.getContext().getCacheDir(), "net");
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most that OkHttp's disk cache may hold.
        int cacheSize = 10 * 1024 * 1024;

        // A non-empty custom path wins; null or "" falls back to <app cache dir>/net. The Cache is
        // installed even when isCache() is false, so responses are still stored according to their
        // own HTTP headers.
        File cacheDir = !TextUtils.isEmpty(xBuilder.getCacheDir())
                ? new File(xBuilder.getCacheDir())
                : baseDir;
        okBuilder.cache(new Cache(cacheDir, cacheSize));
        // With caching on, the request-side interceptor runs as an application interceptor and the
        // response-side one as a network interceptor, and both get the same cacheTime.
        if (xBuilder.isCache()) {
            okBuilder.addInterceptor(new CacheRequestInterceptor(xBuilder.getContext(), xBuilder.getCacheTime()));
            okBuilder.addNetworkInterceptor(new CacheResponseInterceptor(xBuilder.getCacheTime()));
        }
        // headers is null when addHeader was never called, and HeaderInterceptor receives it as it
        // is.
        okBuilder.addInterceptor(new HeaderInterceptor(xBuilder.getHeaders()));
        if (xBuilder.getInterceptors() != null && xBuilder.getInterceptors().size() > 0) {
            // User interceptors are appended after the cache and header interceptors, so they run
            // after them in OkHttp's application chain and see the headers those interceptors
            // added.
            okBuilder.interceptors().addAll(xBuilder.getInterceptors());
        }
        if (null != xBuilder.getEventListener()) {
            okBuilder.eventListener(xBuilder.getEventListener());
        }
        // null means no pins were added, which leaves OkHttp's default pinner in place.
        CertificatePinner certificatePin = getCertificatePin(xBuilder);
        if (null != certificatePin) {
            okBuilder.certificatePinner(certificatePin);
        }
        // The logging interceptor is added after every other application interceptor, so it logs
        // each request as they left it.
        if (logInfo) {
            //添加日志拦截器
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.d("HttpLogInfo", message);
                }
            });
            // BODY level logs the headers and full bodies of requests and responses under the
            // "HttpLogInfo" tag.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okBuilder.addInterceptor(httpLoggingInterceptor);
        }
        final int timeout = xBuilder.getTimeout();
        // Example: a timeout of 30 sets 30-second connect and read timeouts, while 0 (the XBuilder
        // default) or a negative value uses DEFAULT_TIMEOUT, which is 20 seconds. The write
        // timeout is not set here.
        if (timeout > 0) {
            okBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
            okBuilder.readTimeout(timeout, TimeUnit.SECONDS);
        } else {
            okBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            okBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        }
        // NO_PROXY makes connections go direct and ignores any system proxy settings.
        if (xBuilder.isNoProxy) {
            okBuilder.proxy(Proxy.NO_PROXY);
        }
        if (xBuilder.getExecutor() != null) {
            // The executor set on XBuilder must be an ExecutorService, because it is cast to one
            // before being given to the Dispatcher.
            okBuilder.dispatcher(new Dispatcher((ExecutorService) xBuilder.getExecutor()));
        }

        // Replaces any earlier client, whether it was built by default or by a previous call.
        okHttpClient = okBuilder.build();
    }

    /**
     * Each key is a host pattern and each value is certificate text, parsed from its
     * platform-charset bytes as an X.509 certificate; the pin added is OkHttp's SHA-256 hash of
     * that certificate's public key.
     */
    public CertificatePinner getCertificatePin(XBuilder xBuilder) {
        // A null or empty pin map yields null rather than an empty pinner.
        if (xBuilder.getPins() != null && xBuilder.getPins().size() > 0) {
            CertificatePinner.Builder builder = new CertificatePinner.Builder();
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                for (Map.Entry<String, String> entry : xBuilder.getPins().entrySet()) {
                    Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(entry.getValue().getBytes()));
                    if (null != certificate) {
                        builder.add(entry.getKey(), CertificatePinner.pin(certificate));
                    }
                }
            } catch (CertificateException e) {
                // A parse failure ends the loop; entries added before it still go into the built
                // pinner, and later ones are dropped.
                e.printStackTrace();
            }
            return builder.build();
        }
        return null;
    }

    /**
     * 获取当前默认的接口
     *
     * @return ApiService
     */
    public <T> T getApiService(Class<T> service, String baseUrl) {
        // Unlike the one-argument overload, this does not check the URL first; Retrofit's builder
        // throws on a null or malformed one.
        return getRetrofit(baseUrl).create(service);
    }

    /**
     * 获取当前默认的接口
     *
     * @return ApiService
     */
    public <T> T getApiService(Class<T> service) {
        // A null or empty baseUrl fails here, before any Retrofit is created.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseUrl == null");
        }
        return getRetrofit(baseUrl).create(service);
    }

    /**
     * 根据不同的url配置retrofit  如果在同一个域名下进行配置,那么使用同一个retrofit对象即可,此处默认baseUrl为url
     *
     * @param url baseUrl
     * @return {@link Retrofit}
     */
    private Retrofit getRetrofit(String url) {
        // The same URL string returns the cached instance, so later changes to the client or
        // factories do not reach it.
        Retrofit retrofit = retrofitMap.get(url);
        if (retrofit == null) {
            retrofit = createRetrofit(url);
            retrofitMap.put(url, retrofit);
        }
        return retrofit;
    }

    /**
     * Retrofit uses the first factory that accepts a type: the default call adapter comes before the
     * registered ones, and the registered converters before the default one, which takes every type.
     */
    private Retrofit createRetrofit(String url) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url).client(getHttpClient())
                .addCallAdapterFactory(createCallAdapter());
        if (callAdapterFactories != null && !callAdapterFactories.isEmpty()) {
            for (CallAdapter.Factory factory : callAdapterFactories) {
                builder.addCallAdapterFactory(factory);
            }
        }

        if (converterFactories != null && !converterFactories.isEmpty()) {
            for (Converter.Factory factory : converterFactories) {
                builder.addConverterFactory(factory);
            }
        }
        builder.addConverterFactory(createConverterFactory());
        return builder.build();
    }

    /**
     * 默认使用Gson转换
     *
     * @return {@link Converter}
     */
    protected Converter.Factory createConverterFactory() {
        // Subclasses may override this to swap the default converter; whatever it returns is
        // registered after every added converter.
        return GsonConverterFactory.create();
    }

    protected CallAdapter.Factory createCallAdapter() {
        // The default adapter handles only ObservableCall return types; other types fall through
        // to the adapters added with addCallAdapterFactory.
        return RxJava2CallAdapterFactoryWrapper.create();
    }

    /**
     * 配置转换器,此配置在{@link #createConverterFactory()} 之前
     *
     * @param factory 转换器
     */
    public void addConverterFactory(Converter.Factory factory) {
        if (null == converterFactories) {
            converterFactories = new ArrayList<>(3);
        }
        // Factories are kept in insertion order and registered with Retrofit in that order.
        converterFactories.add(factory);
    }

    /**
     * 配置CallAdapter,此配置在{@link #createCallAdapter()} 之后
     *
     * @param factory CallAdapter
     */
    public void addCallAdapterFactory(CallAdapter.Factory factory) {
        if (null == callAdapterFactories) {
            callAdapterFactories = new ArrayList<>(3);
        }
        // requireNonNull throws NullPointerException with "factory == null" at once, not later
        // when Retrofit is built.
        callAdapterFactories.add(Objects.requireNonNull(factory, "factory == null"));
    }

    /**
     * client相关配置，sdk添加配置
     */
    public static final class XBuilder {
        private Map<String, String> headers;
        private List<Interceptor> interceptors;
        private int timeout;
        /**
         * Passed unchanged to both cache interceptors when cache is on; it has no effect when
         * cache is off.
         */
        private int cacheTime = 259200;
        private boolean cache = false;
        private String cacheDir;
        private boolean isNoProxy;
        private EventListener eventListener;
        /**
         * The only final field, set by the constructor; client() reads it for the cache directory
         * and for the request-side cache interceptor.
         */
        private final Context context;
        private Executor executor;
        private Map<String, String> pins;

        public void addInterceptor(Interceptor interceptor) {
            if (interceptors == null) {
                interceptors = new ArrayList<>();
            }
            // Interceptors are kept in insertion order, which is the order in which client() adds
            // them.
            interceptors.add(interceptor);
        }

        public void addPin(String key, String value) {
            if (pins == null) {
                pins = new HashMap<>(6);
            }
            // A repeated key replaces the earlier certificate, so each host pattern keeps one
            // certificate.
            pins.put(key, value);
        }

        public void addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            // Repeated keys overwrite, so each header name keeps only its last value.
            headers.put(key, value);
        }

        public XBuilder(Context context) {
            this.context = context;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public List<Interceptor> getInterceptors() {
            return interceptors;
        }

        public Map<String, String> getPins() {
            return pins;
        }

        public int getTimeout() {
            return timeout;
        }

        public void cacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
        }

        public int getCacheTime() {
            return cacheTime;
        }

        public boolean isCache() {
            return cache;
        }

        public void cache(boolean cache) {
            this.cache = cache;
        }

        public void cacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
        }

        public String getCacheDir() {
            return cacheDir;
        }

        public Context getContext() {
            return context;
        }

        public boolean isNoProxy() {
            return isNoProxy;
        }

        public void setNoProxy(boolean noProxy) {
            isNoProxy = noProxy;
        }

        public Executor getExecutor() {
            return executor;
        }

        public void setExecutor(Executor executor) {
            this.executor = executor;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setEventListener(EventListener eventListener) {
            this.eventListener = eventListener;
        }

        public EventListener getEventListener() {
            return eventListener;
        }
    }
}
