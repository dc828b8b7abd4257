/*
 * Gathers query fields plus an optional nested paging object and only stores them. The fields are
 * place, school type, edu, a name text, major type, several ids, a data key and a start value.
 * Each setter writes one field with no checks. A field left unset keeps its default: 0 for ints,
 * null for Strings and Paging, and -10 for Start.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class PostBean {

    private int Place_id;
    private int School_Type;
    private int Edu_id;
    private String Query_Name;
    private int Major_Type;
    private int User_id;
    private int School_id;
    private int Major_id;
    private int Group_id;
    /**
     * A separate field from Start, with its own getter and setter.
     */
    private int Start_id; 
    private int Readable_id;
    private int Subject_Group_Id;
    private String DataKey;
    private String id;
    /**
     * The only field here with an initializer, so getStart returns -10 until setStart is called.
     * Code that treats 0 as unset will not see this field as unset.
     */
    private int Start=-10;
    /**
     * Null until setPaging is called, so readers must check for null before reading the page size
     * or current page.
     */
    private PagingBean Paging;

    public PagingBean getPaging() {
        return Paging;
    }

    public void setPaging(PagingBean paging) {
        // Works without this. because the parameter's lowercase first letter keeps it distinct
        // from the field.
        Paging = paging;
    }

    public int getPlace_id() {
        return Place_id;
    }

    public void setPlace_id(int place_id) {
        this.Place_id = place_id;
    }

    public int getSchool_Type() {
        return School_Type;
    }

    public void setSchool_Type(int school_Type) {
        this.School_Type = school_Type;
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

    public int getUser_id() {
        return User_id;
    }

    public void setUser_id(int user_id) {
        this.User_id = user_id;
    }

    public int getSchool_id() {
        return School_id;
    }

    public void setSchool_id(int school_id) {
        this.School_id = school_id;
    }

    public int getMajor_id() {
        return Major_id;
    }

    public void setMajor_id(int major_id) {
        this.Major_id = major_id;
    }

    public int getGroup_id() {
        return Group_id;
    }

    public void setGroup_id(int group_id) {
        this.Group_id = group_id;
    }

    public int getStart_id() {
        return Start_id;
    }

    public void setStart_id(int start_id) {
        this.Start_id = start_id;
    }

    public String getDataKey() {
        return DataKey;
    }

    public void setDataKey(String dataKey) {
        this.DataKey = dataKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getReadable_id() {
        return Readable_id;
    }

    public void setReadable_id(int readable_id) {
        this.Readable_id = readable_id;
    }

    public int getStart() {
        return Start;
    }

    public void setStart(int start) {
        this.Start = start;
    }

    public int getSubject_Group_Id() {
        return Subject_Group_Id;
    }

    public void setSubject_Group_Id(int subject_Group_Id) {
        this.Subject_Group_Id = subject_Group_Id;
    }

    /**
     * Has the same fields as the PagingBean types in PostBean1 and PostBean3 but is a separate
     * type, so one can't be passed where another is expected.
     */
    public static class PagingBean {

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
