/*
 * The Gson model for one page of schools on the intention-school screen. Field names match the
 * JSON keys exactly, including their capitals. Keys missing from the answer leave ints at 0 and
 * references at null.
 */
package com.syrorex.gaozhongapp.xgk.bean;

import java.util.List;

/**
 * One page of schools for the intention-school screen, e.g. {"DataTable":[...]}.
 */
public class IntentionSchoolBean {

    /**
     * Named with a capital D to match the "DataTable" key. It is null if the answer has no such
     * key.
     */
    private List<DataTableBean> DataTable;

    public List<DataTableBean> getDataTable() {
        return DataTable;
    }

    public void setDataTable(List<DataTableBean> dataTable) {
        this.DataTable = dataTable;
    }

    /**
     * One school row of the page.
     */
    public static class DataTableBean {
        /**
         * The school's id.
         */
        private int school_id;
        private String school_name;
        /**
         * The number of majors shown for the school. It is 0 when the key is missing.
         */
        private int major_count;
        private String province_name;
        /**
         * 1 when the school is already one of the user's intention schools.
         */
        private int is_intention;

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

        public int getMajor_count() {
            return major_count;
        }

        public void setMajor_count(int major_count) {
            this.major_count = major_count;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public int getIs_intention() {
            return is_intention;
        }

        public void setIs_intention(int is_intention) {
            this.is_intention = is_intention;
        }
    }
}
