/*
 * Sets up process-wide services once when the application starts. onCreate first stores the
 * application context and this instance in the companion object, then loads a shared typeface from
 * assets. It then starts Baidu statistics tracing and Bugly crash reporting, registers with
 * Alibaba cloud push, and creates a notification channel. The companion object also holds the
 * activity list that BaseActivity adds to in onCreate and removes from in onDestroy.
 */
package com.syrorex.gaozhongapp.xgk.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.Log

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.baidu.mobstat.StatService
import com.tencent.bugly.crashreport.CrashReport

class MyApp: Application() {
    lateinit var typeface: Typeface
    private val TAG = "Init"

    override fun onCreate() {
        super.onCreate()
        // These two are assigned before any SDK setup, so code reached from the later calls can
        // already use the companion accessors; getInstace throws if it is called before this
        // point.
        context = applicationContext
        instance = this
        typeface = Typeface.createFromAsset(assets, "DriodSansFallback.ttf")
        //百度统计初始化
        StatService.autoTrace(applicationContext)
        StatService.autoTrace(applicationContext, true, true)
        //bugly
        System.getProperty("xgk.bugly_url")?.let { CrashReport.setServerUrl(it) }
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        initCloudChannel(this)
        initNew()
    }

    /**
     * 初始化云推送通道
     */
    private fun initCloudChannel(applicationContext: Context) {
        PushServiceFactory.init(applicationContext)
        val pushService = PushServiceFactory.getCloudPushService()
        // Registration completes asynchronously: both outcomes are only logged, and a failure does
        // not stop onCreate.
        pushService.register(applicationContext, object : CommonCallback {
            override fun onSuccess(response: String) {
                Log.d(TAG, "init cloudchannel success")
                Log.d(TAG, "devicedId:" + pushService.deviceId)
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
            }
        })
    }
    @SuppressLint("WrongConstant")
    private fun initNew() {
        // Android 8.0以上 需要配置channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // id要保证唯一性
            val channel = NotificationChannel("1", "notification channel", NotificationManager.IMPORTANCE_HIGH)
            channel.description = "notification description"
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            // Values are millisecond durations that alternate between off and on, starting with
            // off: wait 100, vibrate 200, wait 300, and so on.
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        var context: Context? = null
        var instance: MyApp? = null
        /**
         * Every BaseActivity adds itself here in onCreate and leaves in onDestroy. getActivies()
         * hands out this same list, not a copy.
         */
        private var activities = java.util.ArrayList<Activity> ()
        /**
         * Callers receive the live list, so any add or remove they make changes it for every other
         * caller.
         */
        fun getActivies():ArrayList<Activity> {
            return activities
        }

        /**
         * Non-null assertion: this throws NullPointerException until onCreate has assigned
         * instance.
         */
        fun getInstace(): MyApp {
            return instance!!
        }
    }
}
