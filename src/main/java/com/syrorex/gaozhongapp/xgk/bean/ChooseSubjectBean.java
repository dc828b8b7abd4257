/*
 * Carries two lists, subject entries and subject-group entries, each element a nested static class
 * with accessors and no logic. Getters return the stored list itself, so changes made through it
 * show up here, and an unset list is null. Group entries keep their counts as ints next to two
 * boolean flags that default to false, while subject entries default to selected.
 */
package com.syrorex.gaozhongapp.xgk.bean;

import java.util.List;

public class ChooseSubjectBean {

    private List<SubjectDataBean> Subject_Data;

    private List<GroupDataBean> Group_Data;

    public List<SubjectDataBean> getSubject_Data() {
        return Subject_Data;
    }

    public void setSubject_Data(List<SubjectDataBean> subject_Data) {
        this.Subject_Data = subject_Data;
    }

    public List<GroupDataBean> getGroup_Data() {
        return Group_Data;
    }

    public void setGroup_Data(List<GroupDataBean> group_Data) {
        this.Group_Data = group_Data;
    }

    /**
     * Has the same fields as AnalyzeSchoolBean.SubjectDataBean but is a separate type, so the two
     * are not interchangeable in lists.
     */
    public static class SubjectDataBean {
        private int id;
        private String subject_name;
        private String abbreviation;
        /**
         * Initialised to true, so each new entry is selected until setSelect(false) is called;
         * with the JVM default it would start false.
         */
        private boolean select = true;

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
     * Every count here is an int, so an unset count reads as 0 and can't be told apart from a real
     * zero.
     */
    public static class GroupDataBean {
        private int id;
        private String subject_group_name;
        private int major_count;
        private int school_count;
        /**
         * The _per values are set independently of major_count, school_count and volunteer_count.
         * Nothing here derives one from the other, so a caller that changes a count must update
         * the matching _per value itself.
         */
        private int major_count_per;
        private int school_count_per;
        private int volunteer_count;
        private int volunteer_count_per; 
        /**
         * The _select counts are also stored apart from major_count and school_count, with no
         * check that a _select value stays within its total.
         */
        private int major_count_select;
        private int school_count_select;
        /**
         * Both flags start false, the opposite of SubjectDataBean.select, so a new group is
         * unselected on both until they are set.
         */
        private boolean school_select;
        private boolean subject_select;

        public int getMajor_count_select() {
            return major_count_select;
        }

        public void setMajor_count_select(int major_count_select) {
            this.major_count_select = major_count_select;
        }

        public int getSchool_count_select() {
            return school_count_select;
        }

        public void setSchool_count_select(int school_count_select) {
            this.school_count_select = school_count_select;
        }

        public boolean isSchool_select() {
            return school_select;
        }

        public void setSchool_select(boolean school_select) {
            this.school_select = school_select;
        }

        public boolean isSubject_select() {
            return subject_select;
        }

        public void setSubject_select(boolean subject_select) {
            this.subject_select = subject_select;
        }

        public int getMajor_count_per() {
            return major_count_per;
        }

        public void setMajor_count_per(int major_count_per) {
            this.major_count_per = major_count_per;
        }

        public int getSchool_count_per() {
            return school_count_per;
        }

        public void setSchool_count_per(int school_count_per) {
            this.school_count_per = school_count_per;
        }

        public int getVolunteer_count_per() {
            return volunteer_count_per;
        }

        public void setVolunteer_count_per(int volunteer_count_per) {
            this.volunteer_count_per = volunteer_count_per;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public int getVolunteer_count() {
            return volunteer_count;
        }

        public void setVolunteer_count(int volunteer_count) {
            this.volunteer_count = volunteer_count;
        }

        public String getSubject_group_name() {
            return subject_group_name;
        }

        public void setSubject_group_name(String subject_group_name) {
            this.subject_group_name = subject_group_name;
        }
    }
}
