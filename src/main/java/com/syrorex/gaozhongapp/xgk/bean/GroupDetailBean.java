/*
 * Stores one row of figures keyed by an edu_id string and a name, with paired counts and totals;
 * the class only holds values and computes nothing.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class GroupDetailBean {

    private String edu_id;
    private String edu_name;
    /**
     * school_count and major_count are ints, but their totals school_all_count and major_all_count
     * are Strings. Comparing or dividing a count by its total needs parsing first, and an unset
     * total is null rather than 0.
     */
    private int school_count;
    private int major_count;
    private String school_all_count;
    private String major_all_count;

    /**
     * Both volunteer fields are ints, so unset values read as 0.
     */
    private int volunteer_count;
    private int volunteer_all_count;

    public String getEdu_id() {
        return edu_id;
    }

    public void setEdu_id(String edu_id) {
        this.edu_id = edu_id;
    }

    public String getEdu_name() {
        return edu_name;
    }

    public void setEdu_name(String edu_name) {
        this.edu_name = edu_name;
    }

    public int getSchool_count() {
        return school_count;
    }

    public void setSchool_count(int school_count) {
        this.school_count = school_count;
    }

    public int getMajor_count() {
        return major_count;
    }

    public void setMajor_count(int major_count) {
        this.major_count = major_count;
    }

    public String getSchool_all_count() {
        return school_all_count;
    }

    public void setSchool_all_count(String school_all_count) {
        this.school_all_count = school_all_count;
    }

    public String getMajor_all_count() {
        return major_all_count;
    }

    public void setMajor_all_count(String major_all_count) {
        this.major_all_count = major_all_count;
    }

    public int getVolunteer_count() {
        return volunteer_count;
    }

    public void setVolunteer_count(int volunteer_count) {
        this.volunteer_count = volunteer_count;
    }

    public int getVolunteer_all_count() {
        return volunteer_all_count;
    }

    public void setVolunteer_all_count(int volunteer_all_count) {
        this.volunteer_all_count = volunteer_all_count;
    }
}
