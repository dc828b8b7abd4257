package com.syrorex.gaozhongapp.xgk.bean;

/**
 * A school row (school_id, school_name, major_count, province_name) or a major row (major_id,
 * major_name, school_count, class_name) of the bachelor lists.
 */
public class IntentionSchoolBean2 extends VolunteerDetailBean {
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
}
