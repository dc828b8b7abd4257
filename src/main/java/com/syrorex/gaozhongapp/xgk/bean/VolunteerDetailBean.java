/*
 * Holds one volunteer entry's details as plain mutable data: names of the major, school, city,
 * province, exam, section and subject combination, their numeric ids, and a readable flag. Each
 * field is private and reached through a matching getter and setter that stores or returns the
 * value unchanged, with no validation or derived state. The accessor names copy the underscore
 * field names, so the bean property for major_name is major_name rather than a camel-case form.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class VolunteerDetailBean {
    /**
     * Text fields stay null until their setter runs; the school_985, school_211 and doublefirst
     * values are kept as strings exactly as supplied, not converted to booleans.
     */
    private String major_name,major_edu_name,type_name,class_name,school_name,combine_subject,
            demand_name,city_name,school_edu_name,province_name,school_985,
            school_211,school_doublefirst,section_name,combine_explain,major_doublefirst;
    /**
     * Numeric ids default to 0 when never set, so a 0 read back cannot be told apart from an id
     * that was never filled in.
     */
    private int school_id,class_id,major_edu_id,type_id,exam_id,major_id,city_id,school_edu_id,province_id;
    /**
     * Declared apart from the other strings but behaves the same: null until setExam_name is
     * called.
     */
    private String exam_name;
    /**
     * The only field with a non-zero starting value: a fresh bean reports getReadable() == 1 until
     * setReadable changes it.
     */
    private int readable = 1;

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public String getMajor_edu_name() {
        return major_edu_name;
    }

    public void setMajor_edu_name(String major_edu_name) {
        this.major_edu_name = major_edu_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * Like every int getter here, returns 0 when the setter was never called.
     */
    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getMajor_edu_id() {
        return major_edu_id;
    }

    public void setMajor_edu_id(int major_edu_id) {
        this.major_edu_id = major_edu_id;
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

    public int getMajor_id() {
        return major_id;
    }

    public void setMajor_id(int major_id) {
        this.major_id = major_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getCombine_subject() {
        return combine_subject;
    }

    public void setCombine_subject(String combine_subject) {
        this.combine_subject = combine_subject;
    }

    public String getDemand_name() {
        return demand_name;
    }

    public void setDemand_name(String demand_name) {
        this.demand_name = demand_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getSchool_edu_name() {
        return school_edu_name;
    }

    public void setSchool_edu_name(String school_edu_name) {
        this.school_edu_name = school_edu_name;
    }

    public int getSchool_edu_id() {
        return school_edu_id;
    }

    public void setSchool_edu_id(int school_edu_id) {
        this.school_edu_id = school_edu_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    /**
     * Returns the stored string as is; code comparing it must use the same text form the setter
     * received.
     */
    public String getSchool_985() {
        return school_985;
    }

    public void setSchool_985(String school_985) {
        this.school_985 = school_985;
    }

    public String getSchool_211() {
        return school_211;
    }

    public void setSchool_211(String school_211) {
        this.school_211 = school_211;
    }

    public String getSchool_doublefirst() {
        return school_doublefirst;
    }

    public void setSchool_doublefirst(String school_doublefirst) {
        this.school_doublefirst = school_doublefirst;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getCombine_explain() {
        return combine_explain;
    }

    public void setCombine_explain(String combine_explain) {
        this.combine_explain = combine_explain;
    }

    public String getMajor_doublefirst() {
        return major_doublefirst;
    }

    public void setMajor_doublefirst(String major_doublefirst) {
        this.major_doublefirst = major_doublefirst;
    }

    public int getReadable() {
        return readable;
    }

    /**
     * Accepts any int; no range is enforced, so values other than 0 and 1 are kept as given.
     */
    public void setReadable(int readable) {
        this.readable = readable;
    }
}
