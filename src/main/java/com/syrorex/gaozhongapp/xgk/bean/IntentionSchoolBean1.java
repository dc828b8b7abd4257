package com.syrorex.gaozhongapp.xgk.bean;

/**
 * A name and a count, both shown as text.
 */
public class IntentionSchoolBean1 {

    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
