package com.syrorex.gaozhongapp.xgk.event;

/**
 * Sent on RxBus by NetTools when a request fails (code 101); the list screens clear themselves on it.
 */
public class ResponseEvent {
    private int code;
    private String msg;

    public ResponseEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
