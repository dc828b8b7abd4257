/*
 * Holds five request fields, four ints and a String data key, with no paging object and no logic.
 * Unset ints read 0 and the key stays null until setDataKey is called.
 */
package com.syrorex.gaozhongapp.xgk.bean;

public class PostBean2 {

    private int Edu_id;
    private int Group_id;
    private int Place_id;
    private int Start_id;
    private String DataKey;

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

    public int getStart_id() {
        return Start_id;
    }

    public void setStart_id(int start_id) {
        this.Start_id = start_id;
    }

    public int getEdu_id() {
        return Edu_id;
    }

    public void setEdu_id(int edu_id) {
        this.Edu_id = edu_id;
    }
}
