/*
 * The Gson model for a page of schools or majors matched against a subject group. The two counts
 * let a screen show totals for both readable values while listing only one page of rows. The field
 * names use the JSON keys' own capitals, because Gson maps fields by exact name by default.
 */
package com.syrorex.gaozhongapp.xgk.bean;

import java.util.List;

/**
 * One page of schools (or majors) matched against a subject group, e.g.
 * {"RecordCount":120,"OppositeCount":30,"Data":[...]}. RecordCount counts the rows of the
 * requested Readable_id, OppositeCount those of the other value.
 */
public class MatchingSchoolBean {

    /**
     * The total for the requested Readable_id across all pages, not the size of Data.
     */
    private int RecordCount;
    /**
     * The total for the other Readable_id value.
     */
    private int OppositeCount;
    /**
     * Holds only the rows of this page. It is null when the key is absent.
     */
    private List<DataBean> Data;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int recordCount) {
        this.RecordCount = recordCount;
    }

    public int getOppositeCount() {
        return OppositeCount;
    }

    public void setOppositeCount(int oppositeCount) {
        this.OppositeCount = oppositeCount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        this.Data = data;
    }

    /**
     * A school row (school_*, major_all_count, major_count) or a major row (major_*,
     * school_all_count, school_count).
     */
    public static class DataBean {
        /**
         * Only the fields of one row kind are filled. For a school row, the major_* ids and names
         * stay 0 or null, and the reverse holds for a major row.
         */
        private int school_id;
        private String school_name;
        private int major_id;
        private String major_name;
        private String province_name;
        /**
         * For a school row, major_all_count is its total majors and major_count its matching
         * majors. For a major row, school_all_count and school_count give the same pair for
         * schools.
         */
        private int major_all_count;
        private int major_count;
        private int school_all_count;
        private int school_count;

        public int getSchool_id() {
            return school_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public int getMajor_id() {
            return major_id;
        }

        public void setMajor_id(int major_id) {
            this.major_id = major_id;
        }

        public String getMajor_name() {
            return major_name;
        }

        public void setMajor_name(String major_name) {
            this.major_name = major_name;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public int getMajor_all_count() {
            return major_all_count;
        }

        public void setMajor_all_count(int major_all_count) {
            this.major_all_count = major_all_count;
        }

        public int getMajor_count() {
            return major_count;
        }

        public void setMajor_count(int major_count) {
            this.major_count = major_count;
        }

        public int getSchool_all_count() {
            return school_all_count;
        }

        public void setSchool_all_count(int school_all_count) {
            this.school_all_count = school_all_count;
        }

        public int getSchool_count() {
            return school_count;
        }

        public void setSchool_count(int school_count) {
            this.school_count = school_count;
        }
    }
}
