package com.syrorex.gaozhongapp.xgk.bean;

/**
 * One education level of the province (e.g. 本科) with its school and major counts. id is a
 * numeric String.
 */
public class SubjectRequireBean {

    private String id;
    private String name;
    private String school_count;
    private String major_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchool_count() {
        return school_count;
    }

    public void setSchool_count(String school_count) {
        this.school_count = school_count;
    }

    public String getMajor_count() {
        return major_count;
    }

    public void setMajor_count(String major_count) {
        this.major_count = major_count;
    }
}
