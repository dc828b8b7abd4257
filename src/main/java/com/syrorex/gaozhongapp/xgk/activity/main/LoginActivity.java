/*
 * Logs a user in with a phone number and a code sent by SMS. One button asks the server for a
 * code, and the other sends the phone and code to log in. Each request first fetches the server
 * time and passes it with the request. A successful login answer is parsed as a one-element list,
 * its fields are stored in SPTools for the other screens, and the screen closes.
 */
package com.syrorex.gaozhongapp.xgk.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.LoginBean;
import com.syrorex.gaozhongapp.xgk.constant.Constant;
import com.syrorex.gaozhongapp.xgk.tools.NetTools;
import com.syrorex.gaozhongapp.xgk.url.Urls;
import com.syrorex.gaozhongapp.xgk.view.MyEditText;
import com.cyf.nfcproject.tools.SPTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 手机号验证码登录
 */
public class LoginActivity extends BaseActivity {
    private MyEditText et_phone;
    private MyEditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setLeftBtn(true);
        setTextTitle("登录");
        initView();
    }

    private void initView() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        // Requesting a code checks only that the phone field is not blank after trimming. The
        // number's format is left to the server.
        findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                net_code(phone);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // The phone is checked before the code, so with both empty only the phone prompt
                // appears.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is hidden before the request starts.
                hideSoftInput();
                net_login(phone, code);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void net_code(final String phone) {
        // Fetches the server time, then sends the phone as the only query parameter to the code
        // endpoint with that time.
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object obj) {
                Long time = Long.valueOf(obj.toString());
                Map<String, String> map = new HashMap<>();
                map.put("phone", phone);
                NetTools.net_get(map, Urls.get_code, LoginActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object obj) {
                        Log.e("wyt", obj.toString());
                        Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    }
                }, time, true, true);
            }
        });
    }

    /**
     * 登录
     */
    private void net_login(final String phone, final String code) {
        // Same two-step pattern as net_code: first the time, then the login request with the
        // phone, code and province.
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object obj) {
                Long time = Long.valueOf(obj.toString());
                Map<String, String> map = new HashMap<>();
                map.put("phone", phone);
                map.put("code", code);
                // Falls back to an empty String when no province is stored, so Place_id is then
                // sent empty.
                map.put("Place_id", SPTools.INSTANCE.get(LoginActivity.this, Constant.DEFAULT_PROVINCE, "").toString());
                NetTools.net_get(map, Urls.login_phone, LoginActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object obj) {
                        Log.e("wyt", obj.toString());
                        LoginBean bean = parse(obj.toString());
                        // Login counts as successful only when a row came back with both id and
                        // datakey non-empty. Anything else, including an empty list, shows the
                        // failure toast and stores nothing.
                        if (bean == null || TextUtils.isEmpty(bean.getId()) || TextUtils.isEmpty(bean.getDatakey())) {
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The user is stored before finish, so the screen that opened this one can
                        // read the new values when it resumes.
                        save(bean);
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, time, true, true);
            }
        });
    }

    /**
     * The answer is a list holding the one user.
     */
    private LoginBean parse(String s) {
        ArrayList<LoginBean> list = new Gson().fromJson(s, new TypeToken<ArrayList<LoginBean>>() {
        }.getType());
        // A null or empty list yields null, which net_login treats as a failed login.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Stores the user for the other screens. enrollment_year is read everywhere as an Int.
     */
    private void save(LoginBean bean) {
        // id and datakey are always overwritten. net_login has already checked that both are
        // non-empty.
        SPTools.INSTANCE.put(this, "id", bean.getId());
        SPTools.INSTANCE.put(this, Constant.DATAKEY, bean.getDatakey());
        // The remaining Strings are stored only when non-empty, so a blank field in the answer
        // leaves any earlier stored value in place.
        putIfNotEmpty(Constant.USERNAME, bean.getUser_name());
        putIfNotEmpty(Constant.DEFAULT_PROVINCE, bean.getDefault_province());
        putIfNotEmpty(Constant.PROVINCE_NAME, bean.getProvince_name());
        putIfNotEmpty(Constant.INTENTION_SCHOOL_COUNT, bean.getIntention_school_count());
        putIfNotEmpty(Constant.INTENTION_MAJOR_COUNT, bean.getIntention_major_count());
        if (!TextUtils.isEmpty(bean.getEnrollment_year())) {
            // SPTools stores by the value's type and reads by the default's type. Converting to
            // Integer here makes getInt with an Int default work. The year must be digits, or
            // Integer.valueOf throws NumberFormatException.
            SPTools.INSTANCE.put(this, Constant.ENROLLMENNT_YEAR, Integer.valueOf(bean.getEnrollment_year()));
        }
        // The login flag is written last, after every other value has been put.
        SPTools.INSTANCE.put(this, Constant.IS_LOGIN, true);
    }

    /**
     * Skips both null and empty values, so the stored value for that key is left unchanged.
     */
    private void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            SPTools.INSTANCE.put(this, key, value);
        }
    }
}
