package com.syrorex.gaozhongapp.xgk.bean;

/**
 * The answer to an add or delete of an intention, e.g. [{"State":"OK"}].
 */
public class UpdataBean {

    private String State;

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }
}
