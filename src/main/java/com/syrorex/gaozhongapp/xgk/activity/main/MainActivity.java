/*
 * Main screen: a list whose header shows login state, followed by two entries whose text comes
 * from the stored enrollment year and province. onCreate fills the entries, builds the views, then
 * starts two network chains. One fetches server time and then the place list, seeding stored
 * province and count values. The other checks for a newer version and offers a download with a
 * progress dialog. onResume sends the user to province selection when no province name is stored,
 * rebuilds the entries and redraws the header. The login dialog and the update dialog each show
 * view_shadow while open and hide it when dismissed.
 */
package com.syrorex.gaozhongapp.xgk.activity.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.ChooseSubjectSystemActivity;
import com.syrorex.gaozhongapp.xgk.activity.personal.ChooseProvinceActivity;
import com.syrorex.gaozhongapp.xgk.activity.personal.PersonalActivity;
import com.syrorex.gaozhongapp.xgk.activity.subjectRequire.SubjectRequireActivity;
import com.syrorex.gaozhongapp.xgk.adapter.MainLvAdapter;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.MainBean;
import com.syrorex.gaozhongapp.xgk.bean.ProvinceBean;
import com.syrorex.gaozhongapp.xgk.bean.UpdateBean;
import com.syrorex.gaozhongapp.xgk.dialog.CommonDialog;
import com.syrorex.gaozhongapp.xgk.dialog.CustomDialog;
import com.syrorex.gaozhongapp.xgk.tools.APKVersionCodeUtils;
import com.syrorex.gaozhongapp.xgk.tools.HProgressDialogUtils;
import com.syrorex.gaozhongapp.xgk.tools.NetTools;
import com.syrorex.gaozhongapp.xgk.tools.UpdateAppHttpUtil;
import com.syrorex.gaozhongapp.xgk.url.Urls;
import com.cyf.nfcproject.tools.SPTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity{

    private ListView lv;
    private MainLvAdapter adapter;
    /**
     * Shared by reference with the adapter; initData clears and refills this same list, so the
     * adapter sees new entries after notifyDataSetChanged.
     */
    private ArrayList<MainBean> mData = new ArrayList<>();
    /**
     * Header view added to the ListView, so it takes list position 0 and the two entries sit at
     * positions 1 and 2.
     */
    private View head;
    /**
     * Login prompt built once in initView and reused each time an unlogged user taps the second
     * entry.
     */
    private Dialog dialog;
    /**
     * Overlay made visible while a dialog is open; every dismiss path in this class sets it back
     * to GONE.
     */
    private View view_shadow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initData runs before initView so the adapter is created over an already filled list.
        initData();
        initView();
        // get_place and net_update run after initView because their callbacks may touch views set
        // up there.
        get_place();
        net_update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored province name launches province selection, but this method keeps going
        // and refreshes the list below with the empty name.
        if (TextUtils.isEmpty(SPTools.INSTANCE.get(this,"province_name","").toString())){
            Intent intent = new Intent(MainActivity.this,ChooseProvinceActivity.class);
            startActivity(intent);
        }
        //刷新列表
        initData();
        adapter.notifyDataSetChanged();
        // Both branches set name, button text and avatar, so switching login state in either
        // direction fully redraws the header.
        if ((boolean)SPTools.INSTANCE.get(this,"isLogin",false)){
            TextView tv_name = head.findViewById(R.id.tv_name);
            tv_name.setText("Hi,"+SPTools.INSTANCE.get(this,"user_name","").toString()+",您好!");
            TextView tv_login = head.findViewById(R.id.tv_login);
            tv_login.setText("个人中心");
            ImageView img_touxiang = head.findViewById(R.id.iv_head);
            img_touxiang.setImageResource(R.mipmap.head_user);
        }else{
            TextView tv_name = head.findViewById(R.id.tv_name);
            tv_name.setText("Hi,游客您好！");
            TextView tv_login = head.findViewById(R.id.tv_login);
            tv_login.setText("请登录");
            ImageView img_touxiang = head.findViewById(R.id.iv_head);
            img_touxiang.setImageResource(R.mipmap.avatar);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_login,null);
        // Captured by the item click listener, which fills in this message just before showing the
        // dialog.
        TextView tv_content = v.findViewById(R.id.tv_content);
        // Tapping this area of the dialog closes it, hides the overlay and opens the login screen.
        v.findViewById(R.id.ll_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                view_shadow.setVisibility(View.GONE);
                Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });
        // A tap anywhere else on the dialog content only closes it and hides the overlay.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                view_shadow.setVisibility(View.GONE);

            }
        });
        dialog = new CommonDialog(this,v).CenterDialog();
        view_shadow = findViewById(R.id.view_shadow);
        //把头部“个人信息”及下面布局添加到listview上面
        head = LayoutInflater.from(MainActivity.this).inflate(R.layout.head_main_lv,null);
        lv = findViewById(R.id.lv);
        // The header is position 0, which shifts the adapter entries by one in the click handler
        // below.
        lv.addHeaderView(head);
        adapter = new MainLvAdapter(this,mData);
        lv.setAdapter(adapter);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //判断是否登录
        View rl_personal = head.findViewById(R.id.ll_01);
        // Reads the login flag at tap time rather than once, so logging in elsewhere changes where
        // this opens.
        rl_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( (boolean)SPTools.INSTANCE.get(MainActivity.this,"isLogin",false)){
                    Intent intent = new Intent(MainActivity.this,PersonalActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                    startActivity(intent);

                }
            }
        });
        // Only the logged-in avatar is set here; onResume runs right after onCreate and sets the
        // header for both states.
        if ((boolean)SPTools.INSTANCE.get(this,"isLogin",false)){
            ImageView img_touxiang = head.findViewById(R.id.iv_head);
            img_touxiang.setImageResource(R.mipmap.head_user);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Positions follow the header offset: 0 is the header (ignored), 1 is the first
                // entry, 2 is the second. Tapping the second row gives position 2.
                switch (position){
                    case 0:
                        break;
                    case 1:
                        Intent intent0 = new Intent(MainActivity.this, SubjectRequireActivity.class);
                        startActivity(intent0);
                        break;
                    case 2:
                        // The second entry is gated on the login flag; without login the prompt
                        // dialog opens instead.
                        if ((boolean)SPTools.INSTANCE.get(MainActivity.this,"isLogin",false)){
                            Intent intent1 = new Intent(MainActivity.this, ChooseSubjectSystemActivity.class);
                            startActivity(intent1);
                        }else{
                        // With no stored year the 2020 default is used, so the message names the
                        // stored province and 2020.
                        String content = "当前为"+SPTools.INSTANCE.get(MainActivity.this,"province_name","")+
                                SPTools.INSTANCE.get(MainActivity.this,"enrollment_year",2020)+"年专业及院校数据,登录后可修改";
                        tv_content.setText(content);
                            dialog.show();
                            view_shadow.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String suffix = "考试院公布的选考科目要求";
        // With the default year and an empty province name, the text becomes the year plus suffix
        // with no province.
        String year = SPTools.INSTANCE.get(this,"enrollment_year",2020).toString()+"年";
        String province_name = SPTools.INSTANCE.get(this,"province_name","").toString();
        String text = year + province_name+suffix;
        MainBean mainBean = new MainBean(R.mipmap.sel_person,"选考科目要求",text);
        MainBean mainBean1 = new MainBean(R.mipmap.sel_ai,"智能选科系统","多维度选科系统，轻松搞定新高考");
        // Clear-then-add keeps exactly two entries, so calls from both onCreate and onResume never
        // grow the list.
        if (mData!=null){
            mData.clear();
            mData.add(mainBean);
            mData.add(mainBean1);
        }

    }

    /**
     *  获取地区
     */
    private void get_place(){
        // Two chained requests: the server time is fetched first and passed into the place
        // request. A response that isn't a whole number makes Long.valueOf throw before the second
        // request starts.
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object object) {
                Long time = Long.valueOf(object.toString());
                NetTools.net_get(new HashMap(), Urls.get_place, MainActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object object) {
                        Log.e("wyt", "main_place"+object.toString());
                        Gson gson = new Gson();
                        ArrayList<ProvinceBean> place = gson.fromJson(object.toString(), new TypeToken<ArrayList<ProvinceBean>>() {}.getType());
                        // Only the first place in the response is used. An empty stored
                        // volunteer_count marks a first run. Once it is stored, later responses
                        // leave the saved province and counts untouched.
                        if (place!=null&&place.size()>0){
                            if (TextUtils.isEmpty(SPTools.INSTANCE.get(MainActivity.this,"volunteer_count","").toString())){
                                // Each field is written only when non-empty, so a missing field
                                // keeps whatever was stored before.
                                if (!TextUtils.isEmpty(place.get(0).getMajor_count())){
                                    SPTools.INSTANCE.put(MainActivity.this,"major_count",place.get(0).getMajor_count());

                                }
                                if (!TextUtils.isEmpty(place.get(0).getSchool_count())){
                                    SPTools.INSTANCE.put(MainActivity.this,"school_count",place.get(0).getSchool_count());

                                }
                                if (!TextUtils.isEmpty(place.get(0).getVolunteer_count())){
                                    SPTools.INSTANCE.put(MainActivity.this,"volunteer_count",place.get(0).getVolunteer_count());

                                }
                                if (!TextUtils.isEmpty(place.get(0).getId())){
                                    SPTools.INSTANCE.put(MainActivity.this,"default_province",place.get(0).getId());
                                }
                                if (!TextUtils.isEmpty(place.get(0).getName())){
                                    SPTools.INSTANCE.put(MainActivity.this,"province_name",place.get(0).getName());
                                }
                            }
                        }
                    }
                },time,false, false);
            }
        });
    }



    /**
     * 下载最新版本
     * @param url 下载的url地址
     */
    public void onlyDownload(String url) {
        final UpdateAppBean updateAppBean=new UpdateAppBean();
        //设置 apk 的下载地址
        updateAppBean.setApkFileUrl(url);
        //获取我们最终保存文件的位置
        String targetPath = "";
        // Internal cache is used only when external storage is both unmounted and removable;
        // otherwise the external cache directory is tried.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            targetPath =getCacheDir().getAbsolutePath();
        } else {
            //如果sd卡存在或者sd卡不可被移除
            try {
                //path为：/sdcard/Android/data/包名/cache
                targetPath =getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                // If getting the external cache path throws, targetPath stays empty and the public
                // Downloads directory below is used.
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(targetPath)){
                //path为：/sdcard/Download
                targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        updateAppBean.setTargetPath(targetPath);
        // The HTTP helper set here is used by the update library to fetch the file.
        updateAppBean.setHttpManager(new UpdateAppHttpUtil());
        UpdateAppManager.download(MainActivity.this, updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                // The progress dialog opened here is closed in both onFinish and onError.
                HProgressDialogUtils.showHorizontalProgressDialog(MainActivity.this,"下载进度",false);

            }

            @Override
            public void onProgress(float progress, long total) {
                // Progress is converted to a whole percent, e.g. 0.456 becomes Math.round(45.6) =
                // 46.
                HProgressDialogUtils.setProgress(Math.round(progress * 100));
            }

            @Override
            public void setMax(long totalBytes) {

            }

            @Override
            public boolean onFinish(File file) {
                HProgressDialogUtils.cancel();
                // The return values here and in onInstallAppAndAppOnForeground go back to the
                // update library's download flow.
                return true;
            }

            @Override
            public void onError(String msg) {
                HProgressDialogUtils.cancel();
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                return false;
            }
        });
    }
    /**
     * 网络请求检查更新
     */
    private void net_update(){
        NetTools.net_get(Urls.update, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object object) {
                Log.e("wyt", "更新："+object.toString());
                Gson gson = new Gson();
                UpdateBean bean =gson.fromJson(object.toString(), new TypeToken<UpdateBean>(){}.getType());

                if (bean!= null){
                    // Both version codes are parsed as integers and compared numerically: server
                    // 12 against local 11 shows the dialog, equal codes do not. A non-numeric code
                    // makes Integer.valueOf throw. The URL must also be non-empty.
                    if (Integer.valueOf(bean.getData().getVersionCode()) >
                            Integer.valueOf(APKVersionCodeUtils.getVersionCode(MainActivity.this))&&
                            !TextUtils.isEmpty(bean.getData().getUrl())){
                        CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
                        builder.setMessage("是否更新到新的版本？");
                        builder.setTitle("更新");
                        // The update action is attached through setNegativeButton and cancel
                        // through setPositiveButton. Both take the same color resource.
                        builder.setNegativeButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                view_shadow.setVisibility(View.GONE);
                                dialog.dismiss();
                                // The dialog is dismissed and the overlay hidden before the
                                // download starts, so only the progress dialog remains visible.
                                onlyDownload(bean.getData().getUrl());
                            }
                        }, R.color.blue_text);
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                view_shadow.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        }, R.color.blue_text);
                        // setCancel(false) is passed to the builder; each button callback also
                        // hides the overlay.
                        builder.setCancel(false);
                        builder.create().show();
                        // Shown after the dialog opens; both button handlers set it back to GONE.
                        view_shadow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
