/*
 * Sends the app's HTTP requests through OkHttpUtils and hands successful replies to callers
 * through MyCallBack. The net overloads fill in defaults and all end in the String-json POST,
 * which rewrites the JSON, signs it with Encryption.getAutograph when timeStr is nonzero and posts
 * it as "data=" plus the JSON; net_get builds a query string and signs it the same way. A reply
 * containing "TIMEOUT" clears three login flags in SPTools, finishes the activities MyApp lists
 * and starts MainActivity, while failures post ResponseEvent code 101 on RxBus. netFile and
 * netHeadFile upload files keyed "file0", "file1"… as a multipart form and parse the JSON reply
 * into a BaseBean. Every callback casts the Activity to BaseActivity to show or hide the progress
 * dialog, so callers must pass a BaseActivity.
 */
package com.syrorex.gaozhongapp.xgk.tools;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syrorex.gaozhongapp.xgk.activity.main.MainActivity;
import com.syrorex.gaozhongapp.xgk.app.MyApp;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.base.BaseBean;
import com.syrorex.gaozhongapp.xgk.event.ResponseEvent;
import com.syrorex.gaozhongapp.xgk.url.Urls;
import com.cyf.nfcproject.tools.SPTools;
import com.google.gson.Gson;
import com.kw.rxbus.RxBus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetTools {
    /**
     * Receives the result only on success: the raw response String from net and net_get, or a
     * parsed BaseBean from netFile and netHeadFile.
     */
    public interface MyCallBack {
        void getData(Object data);
    }

    /**
     * Sends an empty map, which Gson writes as {}, so the body is "data={}", with the default
     * loading text and the dialog shown.
     */
    public static void net(String url, Long timeStr, Activity context, MyCallBack myCallBack) {

        Map<String, String> params = new HashMap<String, String>();
        net(params, url, timeStr, context, myCallBack, "正在加载...",true,true);
    }

    public static void net(Map<String, String> params, String url, Long timeStr, Activity context,
                           MyCallBack myCallBack) {
        net(params, url, timeStr, context, myCallBack, "正在加载...",true,true);
    }

    public static void net(Map<String, String> params, String url, Activity context,
                           MyCallBack myCallBack) {
        // A timeStr of 0L means no signature: the Token header is sent empty and the TimeStr
        // header is sent as "0".
        net(params, url, 0l, context, myCallBack, "正在加载...",true,true);
    }

    public static void net(Map<String, String> params, String url, Long timeStr, Activity context,
                           MyCallBack myCallBack, String info) {
        net(params, url, timeStr, context, myCallBack, info,true,true);
    }

    /**
     * 带进度条的加载数据
     */
    public static void net(Map<String, String> params, String url, Long timeStr, Activity context,
                           MyCallBack myCallBack, String info,boolean isShow,boolean flag) {
        // Gson writes the map as a JSON object whose values are all strings, so an array passed as
        // text arrives quoted and is unwrapped by the rewrite in the String overload.
        Gson gson = new Gson();
        String json = gson.toJson(params);
        net(json, url, timeStr, context, myCallBack, info,isShow,flag);
    }

    public static void net(String json, String url, Long timeStr, Activity context, MyCallBack myCallBack) {
        net(json, url, timeStr, context, myCallBack, "正在加载...",true,true);
    }

    public static void net(String json, String url, Long timeStr, Activity context, MyCallBack myCallBack,
                           String info) {
        net(json, url, timeStr, context, myCallBack, info,true,true);
    }

    public static void net(String json, String url, Long timeStr, Activity context, MyCallBack myCallBack,
                           String info,final boolean isShow,final boolean closeToolBar
    ) {
        Log.e("zj", "json = " + json);
        Log.e("zj", "url = " + url);
        // Logs the same replace chain that is applied to json on the next statement, so this line
        // shows the exact text that is signed and sent.
        Log.e("zj", "json = " + json.replace("\"[\\", "[").replace("\\\"]\"", "\"]")
                .replace("\"[", "[").replace("]\"", "]").replace("\\\",\\\"", "\",\""));
        // Unwraps array values that were passed as strings, so the body carries real JSON arrays.
        // For example, a map value ["a","b"], which Gson writes as "[\"a\",\"b\"]", ends up as
        // the array ["a","b"]. Other escapes stay as Gson wrote them, and any "[ or ]" pair in
        // other text is rewritten as well.
        json = json.replace("\"[\\", "[").replace("\\\"]\"", "\"]")
                .replace("\"[", "[").replace("]\"", "]").replace("\\\",\\\"", "\",\"");

        // The signature is computed over the rewritten json, so it covers exactly the text that
        // follows "data=" in the body.
        String Token;
        // timeStr is unboxed for this comparison, so it must not be null or a NullPointerException
        // is thrown before any request is made.
        if (timeStr != 0L) {
            Token = Encryption.getAutograph(timeStr, json);
        } else {
            Token = "";
        }
        Log.e("wyt", "json " + "data=" + json);

        // The body is the literal text "data=" followed by the JSON, with no encoding applied
        // here; for example {"id":"5"} is sent as data={"id":"5"}.
        OkHttpUtils.postString()
                .url(url)
                .addHeader("Token", Token)
                .addHeader("TimeStr", String.valueOf(timeStr))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content("data=" + json)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // The dialog is shown only when isShow is true, but onError and onResponse
                        // dismiss it in every case.
                        if(isShow) {
                            ((BaseActivity) context).showProgressDialog();
                        }
                    }
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body into one String, which becomes the s passed to
                        // onResponse.
                        return response.body().string();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Exceptions are matched by simple class name, so a class with one of
                        // these names from any package matches; any other exception gets no toast
                        // and is only logged.
                        if (e.getClass().getSimpleName().equals("ConnectException")
                                || e.getClass().getSimpleName().equals("UnknownHostException")) {
                            Toast.makeText(context, "无法连接服务器",
                                    Toast.LENGTH_SHORT).show();
                        } else if (e.getClass().getSimpleName().equals("SocketTimeoutException")) {
                            Toast.makeText(context, "服务器连接超时",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("Exception:", e.toString());
                        }
                        // Every transport failure posts code 101 on RxBus after the toast, so
                        // listeners learn of it even when no toast was shown.
                        RxBus.getInstance().send(new ResponseEvent(101,"访问失败"));
                        ((BaseActivity) context).dismissProgressDialog();
                    }
                    @Override
                    public void onResponse(String s, int id) {
                        ((BaseActivity) context).dismissProgressDialog();
                        Log.e("wyt", "response:" + s.toString());
                        // A body that does not begin with [ or { is treated as a server error
                        // text: it is shown as a toast unless blank, and event 101 is sent. For
                        // example, " {...}" with a leading space also lands here.
                        if (!s.toString().startsWith("[") && !s.toString().startsWith("{")) {
                            Log.e("wyt", "异常信息:" + s.toString());
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                Toast.makeText(context, s.toString(), Toast.LENGTH_SHORT).show();
                            }
                            RxBus.getInstance().send(new ResponseEvent(101,"访问失败"));
                            return;
                        }
                        // "TIMEOUT" anywhere in the body, even inside a data value, logs the user
                        // out: three flags are cleared, each listed activity is finished and
                        // MainActivity is started; no callback or event follows.
                        if (s.toString().contains("TIMEOUT")) {
                            SPTools.INSTANCE.put(context,"isLogin", false);
                            SPTools.INSTANCE.put(context,"intention_subject_status",false);
                            SPTools.INSTANCE.put(context,"intention_school_status",false);
                            for (int i = 0; i < MyApp.Companion.getActivies().size(); i++) {
                                MyApp.Companion.getActivies().get(i).finish();
                            }
                            context.startActivity(new Intent(context,
                                    MainActivity.class));
                        } else if (s.toString().contains("error_id")) {
                            Log.e("Exception:", "服务器返回异常" + s.toString());
                            RxBus.getInstance().send(new ResponseEvent(101,"访问失败"));
                        } else {
                            // Only bodies that passed all the checks above reach the caller; a
                            // null callback drops the result silently.
                            if (myCallBack != null) {
                                myCallBack.getData(s);
                            }
                        }
                    }
                });
    }

    /**
     * Defaults for GET: no parameters, no signature (timeStr 0L) and no progress dialog.
     */
    public static void net_get(String url, Activity context, MyCallBack myCallBack) {
        net_get(new HashMap<String, String>(), url, context, myCallBack, 0l,false,false);
    }

    public static void net_get(String url, Activity context, MyCallBack myCallBack,Long timeStr) {
        net_get(new HashMap<String, String>(), url, context, myCallBack, timeStr,false,false);
    }

    public static void net_get(Map<String, String> params, String url,
                               final Activity context,
                               final MyCallBack myCallBack,
                               Long timeStr, final boolean isShow,final boolean closeToolBar) {

        Log.e("zj", "url = " + url);

        // Builds the query from the map in its iteration order, without URL encoding; for example
        // {a=1, b=2} gives "?a=1&b=2" once the trailing & is cut. An empty map gives "" and the
        // URL is left unchanged.
        StringBuilder sb = new StringBuilder();
        if(params.size()>0){
            sb.append("?");
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("&");
        }

        String sbs = sb.toString();
        if (sbs.endsWith("&")) {
            sbs = sbs.substring(0, sbs.length() - 1);
        }
        String urls = url + sbs;
        Log.e("wyt", "url = " + urls);

        // The signature covers sbs including its leading "?", not the full URL.
        String token;
        if (timeStr != 0L) {
            token = Encryption.getAutograph(timeStr, sbs);
        } else {
            token = "";
        }

        OkHttpUtils.get()
                .url(urls)
                .addHeader("Token", token)
                .addHeader("TimeStr", String.valueOf(timeStr))
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        if(isShow) {
                            ((BaseActivity) context).showProgressDialog();
                        }
                    }
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike net, the 101 event is sent before the toast and before the dialog
                        // is dismissed.
                        RxBus.getInstance().send(new ResponseEvent(101,"访问失败"));
                        if (e.getClass().getSimpleName().equals("ConnectException")
                                || e.getClass().getSimpleName().equals("UnknownHostException")) {
                            Toast.makeText(context, "无法连接服务器",
                                    Toast.LENGTH_SHORT).show();

                        } else if (e.getClass().getSimpleName().equals("SocketTimeoutException")) {
                            Toast.makeText(context, "服务器连接超时",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Log.e("Exception:", e.toString());
                        }
                        ((BaseActivity) context).dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Unlike net, there is no check that the body starts with [ or {, so a
                        // plain-text body goes straight to the checks below.
                        Log.e("wyt", "------>" + s.toString());
                        ((BaseActivity) context).dismissProgressDialog();
                        // Same logout path as net: any body containing "TIMEOUT" clears the flags,
                        // finishes the listed activities and opens MainActivity.
                        if (s.toString().contains("TIMEOUT")) {
                            SPTools.INSTANCE.put(context,"isLogin", false);
                            SPTools.INSTANCE.put(context,"intention_subject_status",false);
                            SPTools.INSTANCE.put(context,"intention_school_status",false);
                            for (int j = 0; j < MyApp.Companion.getActivies().size(); j++) {
                                MyApp.Companion.getActivies().get(j).finish();
                            }
                            context.startActivity(new Intent(context,
                                    MainActivity.class));
                        } else if (s.toString().contains("error_id")) {
                            Log.e("Exception:", "服务器返回" + s.toString());
                            // Unlike net, an "error_id" body is also shown to the user as a toast
                            // when it is not blank.
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                Toast.makeText(context, s.toString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                            RxBus.getInstance().send(new ResponseEvent(101,"访问失败"));
                        } else {
                            if (myCallBack != null) {
                                myCallBack.getData(s);
                            }
                        }

                    }
                });
    }

    /**
     * 文件上传
     *
     * @param params
     * @param context
     * @param myCallBack
     */
    public static void netFile(Map<String, File> params, final Activity context, final MyCallBack myCallBack) {
        // The upload URL is read from SPTools under "file_upload_url", with "" as the default when
        // nothing is stored.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(SPTools.INSTANCE.get(context, "file_upload_url", "").toString());
        // Expects keys exactly "file0" to "file(n-1)"; for a map of size 2 holding file0 and
        // file2, the lookup of file1 returns null and getName throws.
        for (int i = 0; i < params.size(); i++) {
            postFormBuilder.addFile("file" + i, params.get("file" + i).getName(), params.get("file" + i));
        }
        // Adds fixed form fields alongside the files: work comes from the stored
        // "societyPracticeService" value, transaction is "1" and thumbnail is "0", so no
        // thumbnails are requested here.
        postFormBuilder.addParams("work", SPTools.INSTANCE.get(context, "societyPracticeService", "")+"");
        postFormBuilder.addParams("transaction", "1");
        postFormBuilder.addParams("thumbnail", "0");
        postFormBuilder
                .build()
                .execute(new Callback<BaseBean>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        if (context != null) {
                            ((BaseActivity) context).showProgressDialog("正在上传...");
                        }
                    }

                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        // optString yields "" for any missing field. The data text has keys
                        // renamed by plain substring replacement, e.g. "filePath" becomes
                        // "accessPath", which also changes any matching text inside values.
                        String result = response.body().string();
                        Log.e("cyf7", "response : " + result);
                        JSONObject jsonObject = new JSONObject(result);
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(jsonObject.optString("code"));
                        baseBean.setMsg(jsonObject.optString("msg"));
                        baseBean.setMessage(jsonObject.optString("message"));
                        baseBean.setData(jsonObject.optString("data")
                                .replace("originalName","originalFileName")
                                .replace("filePath","accessPath")
                                .replace("fileSize","size")
                                .replace("thumbPath","thumbnailPath"));
                        return baseBean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only ConnectException and SocketTimeoutException get a toast; unlike
                        // net, UnknownHostException is just logged, and no RxBus event is sent.
                        if (e.getClass().getSimpleName().equals("ConnectException")) {
                            Toast.makeText(context, "无法连接服务器",
                                    Toast.LENGTH_SHORT).show();
                        } else if (e.getClass().getSimpleName().equals("SocketTimeoutException")) {
                            Toast.makeText(context, "服务器连接超时",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("Exception gson：", e.toString());
                        }
                        ((BaseActivity) context).dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // Code "0" means success and the BaseBean goes to myCallBack, which is not
                        // null-checked here; the dialog is dismissed only in the other branch.
                        if ("0".equals(response.getCode())) {
                            myCallBack.getData(response);
                        } else {
                            // message is preferred over msg; since optString gives "" for an
                            // absent field, a reply without message falls back to msg.
                            if (!"".equals(response.getMessage())) {
                                Toast.makeText(context, response.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                            ((BaseActivity) context).dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * 文件上传
     *
     * @param params
     * @param context
     * @param myCallBack
     */
    public static void netHeadFile(Map<String, File> params, final Activity context, final MyCallBack myCallBack) {
        // thumbnails are requested only when every file is an image
        boolean isImg = true;
        // Posts to Urls.get_edu_list with the same "file0"… key scheme as netFile, and the same
        // null failure if a key in that range is missing.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Urls.get_edu_list);
        for (int i = 0; i < params.size(); i++) {
            if (!FileTools.isImgFile(params.get("file" + i).getName())) {
                isImg = false;
            }
            postFormBuilder.addFile("file" + i, params.get("file" + i).getName(), params.get("file" + i));
        }
        // work comes from "base_project_name" and org from "orgId" in SPTools, both defaulting to
        // "".
        postFormBuilder.addParams("work", SPTools.INSTANCE.get(context, "base_project_name", "")+"");
        postFormBuilder.addParams("transaction", "1");
        postFormBuilder.addParams("org", SPTools.INSTANCE.get(context, "orgId", "").toString());
        // isImg stays true only if FileTools.isImgFile accepted every file name in the loop above,
        // so one non-image file makes thumbnail "0".
        if (isImg) {
            postFormBuilder.addParams("thumbnail", "1");
        } else {
            postFormBuilder.addParams("thumbnail", "0");
        }
        postFormBuilder.build()
                .execute(new Callback<BaseBean>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        if (context != null) {
                            ((BaseActivity) context).showProgressDialog("正在上传...");
                        }
                    }

                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        Log.e("cyf7", "response : " + result);
                        JSONObject jsonObject = new JSONObject(result);
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(jsonObject.optString("code"));
                        baseBean.setMsg(jsonObject.optString("msg"));
                        baseBean.setMessage(jsonObject.optString("message"));
                        baseBean.setData(jsonObject.optString("data")
                                .replace("originalName","originalFileName")
                                .replace("filePath","accessPath")
                                .replace("fileSize","size")
                                .replace("thumbPath","thumbnailPath"));
                        return baseBean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // As in netFile, only ConnectException and SocketTimeoutException are
                        // toasted; other errors are logged, and the dialog is dismissed in every
                        // case.
                        if (e.getClass().getSimpleName().equals("ConnectException")) {
                            Toast.makeText(context, "无法连接服务器",
                                    Toast.LENGTH_SHORT).show();
                        } else if (e.getClass().getSimpleName().equals("SocketTimeoutException")) {
                            Toast.makeText(context, "服务器连接超时",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("Exception gson：", e.toString());
                        }
                        ((BaseActivity) context).dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // Same reply handling as netFile: code "0" goes to the callback, otherwise
                        // message or msg is toasted and the dialog dismissed.
                        if ("0".equals(response.getCode())) {
                            myCallBack.getData(response);
                        } else {
                            if (!"".equals(response.getMessage())) {
                                Toast.makeText(context, response.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                            ((BaseActivity) context).dismissProgressDialog();
                        }
                    }
                });
    }
}
