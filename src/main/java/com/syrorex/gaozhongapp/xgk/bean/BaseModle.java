/*
 * A single-String holder; Column1 stays null until set.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class BaseModle {
    private String Column1;

    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }
}
