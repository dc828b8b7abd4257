/*
 * Holds a paging object plus three int filters for edu, place and school type, with plain
 * accessors. Unset ints read 0 and Paging stays null.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class PostBean3 {

    private PagingBean Paging;
    private int Edu_id;
    private int Place_id;
    private int School_Type;

    public PagingBean getPaging() {
        return Paging;
    }

    public void setPaging(PagingBean Paging) {
        // The parameter has exactly the field's name, so this. is what makes the assignment reach
        // the field. Without it, the parameter would be assigned to itself and the field would
        // stay unchanged.
        this.Paging = Paging;
    }

    public int getEdu_id() {
        return Edu_id;
    }

    public void setEdu_id(int Edu_id) {
        this.Edu_id = Edu_id;
    }

    public int getPlace_id() {
        return Place_id;
    }

    public void setPlace_id(int Place_id) {
        this.Place_id = Place_id;
    }

    public int getSchool_Type() {
        return School_Type;
    }

    public void setSchool_Type(int School_Type) {
        this.School_Type = School_Type;
    }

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
