package com.jalrevo.lib.net.entry;

/**
 * The gateway's reply envelope: respCode "00000" means the request was accepted, any other code
 * comes with respMsg telling why not.
 */
public class BaseEntry {
    public static final String SUCCESS_CODE = "00000";

    private String respCode;
    private String respMsg;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(respCode);
    }
}
