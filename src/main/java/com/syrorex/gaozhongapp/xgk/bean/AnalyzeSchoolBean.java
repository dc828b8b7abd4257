/*
 * Holds three lists of records and nothing else: per-subject analysis rows, group rows and subject
 * entries, each element an instance of a nested static class. No method computes or checks
 * anything. Each getter hands back the exact list its setter stored, so adding or removing
 * elements through a getter changes this object. A list never set stays null, so readers must test
 * for null before iterating.
 */
package com.syrorex.gaozhongapp.xgk.bean;

import java.util.List;

public class AnalyzeSchoolBean {

    /**
     * Null until setAnalysis_Data is called; the setter keeps the caller's list itself, not a
     * copy.
     */
    private List<AnalysisDataBean> analysis_Data;

    private List<GroupDataBean> group_Data;

    private List<SubjectDataBean> subject_Data;

    public List<AnalysisDataBean> getAnalysis_Data() {
        return analysis_Data;
    }

    public void setAnalysis_Data(List<AnalysisDataBean> analysis_Data) {
        this.analysis_Data = analysis_Data;
    }

    public List<GroupDataBean> getGroup_Data() {
        return group_Data;
    }

    public void setGroup_Data(List<GroupDataBean> group_Data) {
        this.group_Data = group_Data;
    }

    public List<SubjectDataBean> getSubject_Data() {
        return subject_Data;
    }

    public void setSubject_Data(List<SubjectDataBean> subject_Data) {
        this.subject_Data = subject_Data;
    }

    /**
     * Has the same fields as ChooseSubjectBean.SubjectDataBean but is a separate type, so a list
     * of one can't be used where a list of the other is expected without copying each element.
     */
    public static class SubjectDataBean {
        /**
         * Starts true for every new instance, so an entry counts as selected until
         * setSelect(false) is called.
         */
        private boolean select = true;
        private int id;
        private String subject_name;
        private String abbreviation;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }
    }

    /**
     * Holds both counts as String, unlike AnalysisDataBean. A caller must parse them before doing
     * arithmetic and must allow for null when they were never set.
     */
    public static class GroupDataBean {
        private int id;
        private String subject_group_name;
        private String major_count;
        private String school_count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSubject_group_name() {
            return subject_group_name;
        }

        public void setSubject_group_name(String subject_group_name) {
            this.subject_group_name = subject_group_name;
        }

        public String getMajor_count() {
            return major_count;
        }

        public void setMajor_count(String major_count) {
            this.major_count = major_count;
        }

        public String getSchool_count() {
            return school_count;
        }

        public void setSchool_count(String school_count) {
            this.school_count = school_count;
        }
    }

    public static class AnalysisDataBean {
        private String subject_name;
        private int major_count;
        /**
         * Kept as a String with no format check; whatever text is set comes back unchanged.
         */
        private String tatio;
        private int school_count;

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public int getMajor_count() {
            return major_count;
        }

        public void setMajor_count(int major_count) {
            this.major_count = major_count;
        }

        public String getTatio() {
            return tatio;
        }

        public void setTatio(String tatio) {
            this.tatio = tatio;
        }

        public int getSchool_count() {
            return school_count;
        }

        public void setSchool_count(int school_count) {
            this.school_count = school_count;
        }
    }
}
