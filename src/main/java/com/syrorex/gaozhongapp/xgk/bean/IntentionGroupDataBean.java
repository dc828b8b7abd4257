/*
 * Wraps two lists: per-group count rows keyed by group_id, and count pairs in IntentionCountBean.
 * Getters return the stored lists themselves, and unset lists are null.
 */
package com.syrorex.gaozhongapp.xgk.bean;

import java.util.List;

public class IntentionGroupDataBean {

    private List<DataBean> data;

    private List<IntentionCountBean> Intention_Count;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<IntentionCountBean> getIntention_Count() {
        return Intention_Count;
    }

    public void setIntention_Count(List<IntentionCountBean> intention_Count) {
        // Only the lowercase first letter tells the parameter apart from the field, which lets
        // this assignment reach the field. If the parameter were renamed to match the field
        // exactly, the line would assign the parameter to itself unless this. were added.
        Intention_Count = intention_Count;
    }

    public static class DataBean {
        private int group_id;
        private int school_count;
        private int major_count;
        private int volunteer_count;

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public int getVolunteer_count() {
            return volunteer_count;
        }

        public void setVolunteer_count(int volunteer_count) {
            this.volunteer_count = volunteer_count;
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
    }

    /**
     * Has the same two int fields and accessors as the top-level IntentCountBean but is a separate
     * type, so values must be copied across by hand.
     */
    public static class IntentionCountBean {
        private int major_count;
        private int school_count;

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
    }
}
