package com.jalrevo.lib.net.exception;

/**
 * @description 错误回调处理器
 */
public interface IExceptionHandler {


    /**
     * @description 是否拦截后续回调。
     *              如果返回true，则结束后续回调
     *              如果返回false，则继续进行后续回调
     */
    boolean handleException(ServerException throwable);
}
