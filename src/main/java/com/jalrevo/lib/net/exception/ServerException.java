/*
 * Unchecked exception carrying a string code and message, taken either from an
 * ExceptionHandler.ERROR value with a wrapped cause, or given directly.
 */
package com.jalrevo.lib.net.exception;

import com.jalrevo.lib.net.ExceptionHandler;

public class ServerException extends RuntimeException{

    public String code;
    public String message ;
    public Throwable throwable ;

    public ServerException(ExceptionHandler.ERROR error, Throwable e) {
        super(e);
        this.code = error.getCode();
        this.message = error.getMesage();
        this.throwable = e;
    }

    public ServerException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
        // With no cause supplied, throwable points at this exception itself.
        this.throwable = this;
    }
}
