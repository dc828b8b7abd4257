package com.syrorex.gaozhongapp.xgk.bean;

/**
 * One row of a province-style list (enrollment provinces, school locations, major categories).
 * The counts are numeric Strings, shown with setText. select is client state and is never sent.
 */
public class ProvinceBean {

    private String id;
    private String name;
    private String school_count;
    private String major_count;
    private String volunteer_count;
    private boolean select = false;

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

    public String getVolunteer_count() {
        return volunteer_count;
    }

    public void setVolunteer_count(String volunteer_count) {
        this.volunteer_count = volunteer_count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
