/*
 * Holds one flat record of paired ids and names for edu, class, type, exam and major, plus a
 * school count and an is_intention value; it only stores and returns them.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class IntentionSubjectBean {

    /**
     * Each id is an int and each name a String. Nothing keeps an id and its name in step, so
     * setting one leaves the other unchanged.
     */
    private int edu_id;
    private String edu_name;
    private int class_id;
    private String class_name;
    private int type_id;
    private String type_name;
    private int exam_id;
    private String exam_name;
    private int school_count;
    /**
     * Stored as an int rather than a boolean, so any int is accepted and kept; when unset it reads
     * 0.
     */
    private int is_intention;

    /**
     * The major pair follows the same rule as the pairs above: an unset id reads 0 and an unset
     * name is null.
     */
    private int major_id;
    private String major_name;

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public int getMajor_id() {
        return major_id;
    }

    public void setMajor_id(int major_id) {
        this.major_id = major_id;
    }

    public String getEdu_name() {
        return edu_name;
    }

    public void setEdu_name(String edu_name) {
        this.edu_name = edu_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getEdu_id() {
        return edu_id;
    }

    public void setEdu_id(int edu_id) {
        this.edu_id = edu_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getSchool_count() {
        return school_count;
    }

    public void setSchool_count(int school_count) {
        this.school_count = school_count;
    }

    public int getIs_intention() {
        return is_intention;
    }

    public void setIs_intention(int is_intention) {
        this.is_intention = is_intention;
    }
}
