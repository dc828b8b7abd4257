/*
 * Lets the user pick a province from a grid and saves the choice both on the server and in local
 * preferences. onCreate reads the optional "id" extra, builds the grid adapter with it, makes sure
 * a nonzero enrollment_year is stored, and then loads the province list. Every server call first
 * fetches a timestamp from Urls.get_time and hands it to the real request. Tapping a cell records
 * its position and sends that province's id to Urls.update_province. When the reply comes, the
 * tapped province's fields are copied into SPTools and the screen finishes.
 */
package com.syrorex.gaozhongapp.xgk.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.adapter.ChooseProvinceAdapter;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.ProvinceBean;
import com.syrorex.gaozhongapp.xgk.tools.NetTools;
import com.syrorex.gaozhongapp.xgk.url.Urls;
import com.cyf.nfcproject.tools.SPTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseProvinceActivity extends BaseActivity {
    private GridView gridView;
    private ChooseProvinceAdapter adapter;
    private ArrayList<ProvinceBean> mData = new ArrayList<>();
    /**
     * Current province id from the caller; it stays empty when no "id" extra is present and is
     * passed unchanged to the adapter.
     */
    private String id = "";
    /**
     * Index into mData of the last tapped cell; it is -1 until the first tap, and updata_year's
     * reply handler reads it to choose which province to persist.
     */
    private int select_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_province);
        setLeftBtn(true);
        setTextTitle("选择所在地区");
        // initData must run before initView because the adapter is built with id; get_place runs
        // last so the adapter already exists when the list arrives.
        initData();
        initView();
        // The stored value is read with default 0 and parsed from its string form, so 2020 is
        // written only when nothing or zero was stored; any other stored year is kept.
        int enrollment_year= Integer.valueOf(SPTools.INSTANCE.get(ChooseProvinceActivity.this, "enrollment_year", 0).toString());
        if (enrollment_year==0){
            SPTools.INSTANCE.put(ChooseProvinceActivity.this, "enrollment_year", 2020);
        }
        get_place();
    }

    private void initData() {
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
    }

    private void initView() {
        adapter = new ChooseProvinceAdapter(this, mData, id);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select_position = position;
                // select_position is set before this call because the reply handler reads it; the
                // tapped province's getId is sent as Province_id.
                updata_year(mData.get(position).getId());
            }
        });
    }

    private void get_place() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {

            @Override
            public void getData(Object result) {
                Log.e("wyt",result.toString());
                // The get_time reply is parsed as a long and passed as the timestamp of the
                // follow-up request.
                Long timestamp =Long.valueOf(result.toString());
                // The province list request is sent with an empty parameter map.
                NetTools.net_get(new HashMap<String,String>() ,Urls.get_place, ChooseProvinceActivity.this, new NetTools.MyCallBack() {

                    @Override
                    public void getData(Object result) {
                        Log.e("wyt",result.toString());
                        ArrayList<ProvinceBean> newdata = new Gson().fromJson(result.toString(), new TypeToken<ArrayList<ProvinceBean>>() {
                        }.getType());
                        // The same list object handed to the adapter in initView is refilled in
                        // place, so the grid shows the new provinces after notifyDataSetChanged.
                        mData.clear();
                        mData.addAll(newdata);
                        adapter.notifyDataSetChanged();
                    }
                },timestamp, true, true);
            }
        });

    }

    private void updata_year(final String id) {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {

            @Override
            public void getData(Object result) {
                Long timestamp =Long.valueOf(result.toString());
                Map<String, String> map = new HashMap<>();
                // DataKey is added only when a non-empty one is stored.
                if (!TextUtils.isEmpty(SPTools.INSTANCE.get(ChooseProvinceActivity.this, "datakey", "").toString())) {
                    map.put("DataKey", SPTools.INSTANCE.get(ChooseProvinceActivity.this, "datakey", "").toString());
                }
                map.put("Province_id", id);
                NetTools.net_get(map, Urls.update_province, ChooseProvinceActivity.this, new NetTools.MyCallBack() {

                    @Override
                    public void getData(Object result) {
                        Log.e("wyt","选择区域"+result.toString());
                        // select_position is read when the reply arrives, so a second tap before
                        // the reply changes which province is saved. Each field is written only
                        // when non-empty; otherwise the earlier stored value stays.
                        // default_province is the value IntentionVolunteerActivity later parses as
                        // its place id.
                        if (select_position!=-1){
                            if (!TextUtils.isEmpty(mData.get(select_position).getMajor_count())){
                                SPTools.INSTANCE.put(ChooseProvinceActivity.this, "major_count", mData.get(select_position).getMajor_count());
                            }
                            if (!TextUtils.isEmpty(mData.get(select_position).getSchool_count())){
                                SPTools.INSTANCE.put(ChooseProvinceActivity.this, "school_count", mData.get(select_position).getSchool_count());
                            }
                            if (!TextUtils.isEmpty(mData.get(select_position).getVolunteer_count())){
                                SPTools.INSTANCE.put(ChooseProvinceActivity.this, "volunteer_count", mData.get(select_position).getVolunteer_count());
                            }
                            if (!TextUtils.isEmpty(mData.get(select_position).getId())){
                                SPTools.INSTANCE.put(ChooseProvinceActivity.this, "default_province", mData.get(select_position).getId());
                            }
                            if (!TextUtils.isEmpty(mData.get(select_position).getName())){
                                SPTools.INSTANCE.put(ChooseProvinceActivity.this, "province_name", mData.get(select_position).getName());
                            }
                        }
                        // The screen closes after any reply, even if no position was selected;
                        // PersonalActivity reloads its data in onResume.
                        ChooseProvinceActivity.this.finish();
                    }
                },timestamp, true, true);
            }
        });

    }

}
