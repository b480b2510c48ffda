/*
 * Turns any Throwable from a request into a ServerException carrying one of the ERROR categories.
 * It also holds a global static list of IExceptionHandler hooks that may consume server errors
 * before they reach the caller's onError. shouldInterceptor walks the hooks in registration order,
 * and handleException classifies each error by its exception type.
 */
package com.jalrevo.lib.net;

import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonParseException;
import com.jalrevo.lib.net.exception.IExceptionHandler;
import com.jalrevo.lib.net.exception.ServerException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 * 不要过分依赖于此类对异常进行统一处理  有一些异常需要单独处理 直接使用try catch吧,这样使用起来更加灵活
 *
 */
public class ExceptionHandler {

    /**
     * Null until the first addExceptionHandler. Because it is a copy-on-write list, registering a
     * handler during iteration does not disturb a running shouldInterceptor loop.
     */
    private static List<IExceptionHandler> exceptionHandlerList;
    private static final int NOT_FOUND = 404;
    private static final int BAD_GATEWAY = 502;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int FORBIDDEN = 403;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int UNAUTHORIZED = 401;

    public static void addExceptionHandler(IExceptionHandler exceptionHandler) {
        if (null == exceptionHandlerList) {
            exceptionHandlerList = new CopyOnWriteArrayList<>();
        }
        exceptionHandlerList.add(exceptionHandler);
    }

    /**
     * @param serverException {@link ServerException}
     * @return 返回true不需要走观察者的onError方法,因为拦截器已经进行了业务处理;返回false表示交给开发者进行处理
     */
    public static boolean shouldInterceptor(ServerException serverException) {
        if (null == exceptionHandlerList) {
            return false;
        }
        for (IExceptionHandler exceptionHandler : exceptionHandlerList) {
            // The first handler that returns true stops the walk, and later handlers never see the
            // exception.
            if (exceptionHandler.handleException(serverException)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转换异常
     */
    public static ServerException handleException(Throwable e) {
        // The tests run in this order and the first matching type wins; every HTTP error status,
        // whatever its code, maps to NETWORK_ERROR.
        if (e instanceof HttpException) {
            return new ServerException( ERROR.NETWORK_ERROR, e);
        } else if (e instanceof SSLHandshakeException) {
            return new ServerException( ERROR.SSL_ERROR, e);
        } else if (e instanceof UnknownHostException || e instanceof SocketException) {
            return new ServerException( ERROR.NETWORK_ERROR, e);
        }else if (e instanceof SocketTimeoutException) {
            return new ServerException( ERROR.TIMEOUT_ERROR, e);
        } else if (e instanceof IllegalArgumentException ||
                e instanceof JSONException ||
                e instanceof org.json.JSONException ||
                e instanceof JsonParseException) {
            // Any IllegalArgumentException counts as a parse failure here, whatever its cause.
            return new ServerException( ERROR.PARSE_ERROR, e);
        } else if (e instanceof ServerException) {
            // An existing ServerException passes through unchanged and keeps its own code and
            // message.
            return (ServerException) e;
        } else {
            // Only unclassified throwables are printed before they are wrapped as UNKNOWN.
            e.printStackTrace();
            return new ServerException( ERROR.UNKNOWN, e);
        }
    }

    public enum ERROR {
        UNKNOWN("1000", "Request failed, please try again later."),
        PARSE_ERROR("1001", "Parsing failed, please try again later."),
        NETWORK_ERROR("1002", "Network connection error, please try again later."),
        SSL_ERROR("1004", "Certificate error, please try again later."),
        TIMEOUT_ERROR("1006", "Network connection timeout, please try again later.");

        /**
         * code is a string, such as "1002" for NETWORK_ERROR; message is the fixed English text
         * for that category.
         */
        String code;
        String message;

        ERROR(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMesage() {
            return message;
        }
    }
}
