/*
 * Gathers string constants in one class so callers share a single spelling; each is a compile-time
 * final String with no behavior attached.
 */
package com.syrorex.gaozhongapp.xgk.constant;

public class Constant {
    //是否登陆
    public static final String IS_LOGIN="isLogin";
    //登录
    public static final String LOGINMAIN="loginMain";
    public static final String USERID="userId";
    public static final String NAME="name";
    public static final String ORGID="orgId";
    public static final String STUNO="stuNo";
    /**
     * The values here differ in case and wording from the constant names (Token, TimeStr), so
     * refer through the constant rather than retyping the literal.
     */
    public static final String TOKEN="Token";
    public static final String TIME="TimeStr";
    public static final String SCHOOLNAME="schoolName";
    /**
     * Unlike most neighbours, this value is not a lowercase form of its name, so searching for the
     * name alone will not find uses of the literal.
     */
    public static final String PROJECTNAME = "societyPracticeService";
    public static final String USER_CENTER_ID = "userCenterId";
    public static final String LOGIN_NAME = "loginName";
    //用户name
    public static final String USERNAME = "user_name";
    //文件
    public static final String FILE_UPLOAD_URL = "file_upload_url";
    public static final String BASE_PROJECT_NAME = "base_project_name";

    public static final String ENROLLMENNT_YEAR = "enrollment_year";

    //志愿方案
    public static final String INTENTION_SUBJECT_STATUS = "intention_subject_status";
    public static final String INTENTION_SCHOOL_STATUS = "intention_school_status";

    //省份
    public static final String DEFAULT_PROVINCE = "default_province";
    public static final String PROVINCE_NAME = "province_name";

    /**
     * The count constants come in plain and intention_ pairs with distinct values, so the two
     * members of each pair are different strings.
     */
    public static final String SCHOOL_COUNT = "school_count";

    public static final String VOLUNTEER_COUNT = "volunteer_count";

    public static final String INTENTION_SCHOOL_COUNT = "intention_school_count";

    public static final String MAJOR_COUNT = "major_count";

    public static final String INTENTION_MAJOR_COUNT = "intention_major_count";

    public static final String DATAKEY = "datakey";
}
