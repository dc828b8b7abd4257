/*
 * Shows a splash screen for about one second, then opens MainActivity and closes itself. onCreate
 * calls initView, which starts a worker thread that sleeps 1000 ms and then sends an empty message
 * to handler, whose handleMessage opens the home screen.
 */
package com.syrorex.gaozhongapp.xgk.activity.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import com.syrorex.gaozhongapp.xgk.base.BaseActivity

class WelcomeActivity : BaseActivity() {

    /**
     * This Handler is created with the looper of the thread that builds the activity, which is the
     * main thread, so handleMessage runs there and not on the sleeping worker.
     */
    private val handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Left with back before the second was up: the home screen is not opened.
            if (isFinishing) return
            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

        Log.e("wyt", "width:"+windowManager.defaultDisplay.width+"height:"+windowManager.defaultDisplay.height)
    }

    private fun initView(){
        Thread(object : Runnable{
            override fun run() {
                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // This is still sent if the sleep was interrupted, so the hand-off happens sooner
                // rather than never.
                handler.sendMessage(Message.obtain())
            }
        }).start()
    }
}
