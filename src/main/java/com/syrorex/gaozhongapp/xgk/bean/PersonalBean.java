/*
 * Holds the same user fields as LoginBean plus intention_count, but with ids, province, year and
 * counts typed as int; it stores values and computes nothing.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class PersonalBean {

    /**
     * Unset int fields read 0, so an unset id or province can't be told apart from a real 0.
     */
    private int id;
    private String user_name;
    private int default_province;
    private int intention_major_count;
    private int intention_school_count;
    /**
     * This name is set independently of the int default_province, so the two can disagree.
     */
    private String province_name;
    private int enrollment_year;
    private String datakey;
    /**
     * Kept separately from intention_major_count and intention_school_count. Nothing here makes it
     * their sum, so a caller that changes one must update the others itself.
     */
    private int intention_count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getDefault_province() {
        return default_province;
    }

    public void setDefault_province(int default_province) {
        this.default_province = default_province;
    }

    public int getIntention_major_count() {
        return intention_major_count;
    }

    public void setIntention_major_count(int intention_major_count) {
        this.intention_major_count = intention_major_count;
    }

    public int getIntention_school_count() {
        return intention_school_count;
    }

    public void setIntention_school_count(int intention_school_count) {
        this.intention_school_count = intention_school_count;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getEnrollment_year() {
        return enrollment_year;
    }

    public void setEnrollment_year(int enrollment_year) {
        this.enrollment_year = enrollment_year;
    }

    public String getDatakey() {
        return datakey;
    }

    public void setDatakey(String datakey) {
        this.datakey = datakey;
    }

    public int getIntention_count() {
        return intention_count;
    }

    public void setIntention_count(int intention_count) {
        this.intention_count = intention_count;
    }
}
