/*
 * Carries user details as eight String fields with plain getters and setters and no checks.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class LoginBean {

    /**
     * Every field here is a String, ids and counts included, while PersonalBean keeps the same
     * names as ints. Moving values between the two needs parsing, and Integer.parseInt throws on
     * null or non-numeric text.
     */
    private String id;
    private String user_name;
    private String default_province;
    /**
     * Because these counts are held as text, comparing or summing them needs parsing first, and an
     * unset count is null rather than 0.
     */
    private String intention_major_count;
    private String intention_school_count;
    private String province_name;
    private String enrollment_year;
    /**
     * Stored as given and returned unchanged; nothing here checks or derives it.
     */
    private String datakey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDefault_province() {
        return default_province;
    }

    public void setDefault_province(String default_province) {
        this.default_province = default_province;
    }

    public String getIntention_major_count() {
        return intention_major_count;
    }

    public void setIntention_major_count(String intention_major_count) {
        this.intention_major_count = intention_major_count;
    }

    public String getIntention_school_count() {
        return intention_school_count;
    }

    public void setIntention_school_count(String intention_school_count) {
        this.intention_school_count = intention_school_count;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getEnrollment_year() {
        return enrollment_year;
    }

    public void setEnrollment_year(String enrollment_year) {
        this.enrollment_year = enrollment_year;
    }

    public String getDatakey() {
        return datakey;
    }

    public void setDatakey(String datakey) {
        this.datakey = datakey;
    }
}
