/*
 * Holds a major count and a school count as ints, both 0 until set.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class IntentCountBean {

    private int major_count;
    private int school_count;

    public int getMajor_count() {
        return major_count;
    }

    public void setMajor_count(int major_count) {
        this.major_count = major_count;
    }

    public int getSchool_count() {
        return school_count;
    }

    public void setSchool_count(int school_count) {
        this.school_count = school_count;
    }

    /**
     * For values 3 and 5 this yields IntentCountBean{major_count=3, school_count=5}.
     */
    @Override
    public String toString() {
        return "IntentCountBean{" +
                "major_count=" + major_count +
                ", school_count=" + school_count +
                '}';
    }
}
