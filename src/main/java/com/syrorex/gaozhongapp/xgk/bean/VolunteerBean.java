/*
 * The Gson model for one school-location province of the user's matched intention volunteers. It
 * holds the province's schools as a nested list. select starts false and is meant for the screen's
 * own state.
 */
package com.syrorex.gaozhongapp.xgk.bean;

import java.util.List;

/**
 * The user's matched intention volunteers of one school-location province, with its schools.
 * select is client state.
 */
public class VolunteerBean {

    private String province_name;
    private int school_count;
    /**
     * The schools of this province. It is null when the key is missing, so a reader must check
     * before iterating.
     */
    private List<SchoolListBean> school_list;
    /**
     * Defaults to false on each new or parsed object. It is changed only through setSelect.
     */
    private boolean select = false;

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getSchool_count() {
        return school_count;
    }

    public void setSchool_count(int school_count) {
        this.school_count = school_count;
    }

    public List<SchoolListBean> getSchool_list() {
        return school_list;
    }

    public void setSchool_list(List<SchoolListBean> school_list) {
        this.school_list = school_list;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * One school under the province. It carries its own province name and volunteer count.
     */
    public static class SchoolListBean {
        private int school_id;
        private String school_name;
        private String province_name;
        /**
         * The number of the user's volunteers at this school. It is 0 when the key is absent.
         */
        private int volunteer_count;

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

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public int getVolunteer_count() {
            return volunteer_count;
        }

        public void setVolunteer_count(int volunteer_count) {
            this.volunteer_count = volunteer_count;
        }
    }
}
