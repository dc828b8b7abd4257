/*
 * Holds a subset of PostBean's query fields plus its own nested paging object, with plain
 * accessors and no logic. It has no school type, school, major or subject-group ids, no id and no
 * Start.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class PostBean1 {

    private int Readable_id;
    private int Edu_id;
    private String Query_Name;
    private int Major_Type;
    private int User_id;
    private int Group_id;
    private int Start_id;
    private int Place_id;
    private String DataKey;
    /**
     * Null until setPaging is called. Every int field reads 0 until set, since none has an
     * initializer.
     */
    private PagingBean Paging;

    public PagingBean getPaging() {
        return Paging;
    }

    public void setPaging(PagingBean paging) {
        // Plain assignment works here because the parameter and the field differ in the case of
        // their first letter.
        Paging = paging;
    }

    public int getUser_id() {
        return User_id;
    }

    public void setUser_id(int user_id) {
        this.User_id = user_id;
    }

    public int getPlace_id() {
        return Place_id;
    }

    public void setPlace_id(int place_id) {
        this.Place_id = place_id;
    }

    public String getDataKey() {
        return DataKey;
    }

    public void setDataKey(String dataKey) {
        this.DataKey = dataKey;
    }

    public int getGroup_id() {
        return Group_id;
    }

    public void setGroup_id(int group_id) {
        this.Group_id = group_id;
    }

    public int getReadable_id() {
        return Readable_id;
    }

    public void setReadable_id(int readable_id) {
        this.Readable_id = readable_id;
    }

    public int getEdu_id() {
        return Edu_id;
    }

    public void setEdu_id(int edu_id) {
        this.Edu_id = edu_id;
    }

    public String getQuery_Name() {
        return Query_Name;
    }

    public void setQuery_Name(String query_Name) {
        this.Query_Name = query_Name;
    }

    public int getMajor_Type() {
        return Major_Type;
    }

    public void setMajor_Type(int major_Type) {
        this.Major_Type = major_Type;
    }

    public int getStart_id() {
        return Start_id;
    }

    public void setStart_id(int start_id) {
        this.Start_id = start_id;
    }

    /**
     * A separate type from PostBean.PagingBean, so a paging object made for one request class must
     * be rebuilt, not shared, for another.
     */
    public static class PagingBean {

        /**
         * Neither value is checked, so zero or negative sizes and page numbers are stored as
         * given.
         */
        private int PageSize;
        private int PageCurrent;

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public int getPageCurrent() {
            return PageCurrent;
        }

        public void setPageCurrent(int PageCurrent) {
            this.PageCurrent = PageCurrent;
        }
    }
}
