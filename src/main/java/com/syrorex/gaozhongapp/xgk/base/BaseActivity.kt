/*
 * Serves as the base activity for screens that include the shared toolbar layout. It registers
 * itself in MyApp's activity list on create, removes itself on destroy, and records its runtime
 * class name on resume so that back presses can treat MainActivity differently. The toolbar
 * helpers look up views by fixed ids, so they must run after setContentView with a layout that
 * contains those ids. The class also provides a reusable progress dialog, keyboard hiding, dp
 * conversion, version lookup and a centred dialog builder.
 */
package com.syrorex.gaozhongapp.xgk.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.syrorex.gaozhongapp.xgk.R
import com.syrorex.gaozhongapp.xgk.app.MyApp
import com.syrorex.gaozhongapp.xgk.view.CusProgress

open class BaseActivity : AppCompatActivity() {
    var progressDialog: CusProgress? = null
    var footerView: View? = null
    private var imageView: ImageView? = null
    private var textView: TextView? = null
    private var footerImageView: ImageView? = null
    private var footerTextView: TextView? = null
    /**
     * This is set only in onResume and is read by onBackPressed.
     */
    var currentClass: String = ""
    //标记，判断是否重写返回按钮
    private var mFlag = true
    //默认分页参数， 可以赋值刷新！
    var pageIndex = 1
    var pageSize = 20
    interface ReflashCall {
        fun toReflash(type: Int)
    }
    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.getActivies().add(this)
        Log.i("wyt",javaClass.simpleName)

    }

    override fun onResume() {
        super.onResume()

        // This is the runtime subclass name, for example "MainActivity" for a subclass with that
        // name.
        currentClass = javaClass.simpleName
    }

    open override fun onDestroy() {
        super.onDestroy()
        MyApp.getActivies().remove(this)
    }

    protected fun setTextTitle(title: String) {
        val textview = findViewById<TextView>(R.id.tv_toolsbar_title)
        textview.setText(title)
    }

    protected fun setLeftBtn(flag: Boolean) {
        if (flag) {
            findViewById<ImageView>(R.id.iv_left).visibility = View.VISIBLE
            // The keyboard is hidden before finish() so that it does not stay open over the
            // previous screen.
            findViewById<ImageView>(R.id.iv_left).setOnClickListener {
                hideSoftInput()
                finish()
            }
        } else {
            findViewById<ImageView>(R.id.iv_left).visibility = View.GONE
        }
    }

    protected fun setRightBtn(flag: Boolean, string: String,listener: (View.OnClickListener)) {
        if (flag) {
            findViewById<TextView>(R.id.tv_toolsbar_right).setText(string)
            findViewById<TextView>(R.id.tv_toolsbar_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_toolsbar_right).setOnClickListener(listener)
        } else {
            findViewById<TextView>(R.id.tv_toolsbar_right).visibility = View.GONE
        }
    }

    /**
     * This variant drives a separate ImageView, iv_right, and leaves the text button
     * tv_toolsbar_right untouched.
     */
    protected fun setRightButton(isShow:Boolean, resId:Int = 0, listener: (View.OnClickListener)) {
        var imageView = findViewById<ImageView>(R.id.iv_right)
        if (isShow) {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(resId)
            imageView.setOnClickListener(listener)
        } else {
            imageView.visibility = View.GONE
        }
    }
    /**
     * This turns the text button into a square icon, and its parent must use LinearLayout params
     * for the cast to work. At density 2 with a 48 dp height, 96 px minus 56 px gives 40 px, and
     * the width is set to 40 px. The params are changed in place, so each call subtracts another
     * 28 dp.
     */
    protected fun setRightBtn(flag: Boolean, resId: Int,listener: (View.OnClickListener)) {
        if (flag) {
            findViewById<TextView>(R.id.tv_toolsbar_right).setText("")
            val params = findViewById<TextView>(R.id.tv_toolsbar_right).getLayoutParams() as LinearLayout.LayoutParams
            val height = params.height
            params.height = height - dip2px(28f)
            params.width = params.height
            params.gravity = Gravity.CENTER_VERTICAL
            params.setMargins(0, 0, dip2px(12f), 0)
            findViewById<TextView>(R.id.tv_toolsbar_right).setLayoutParams(params)
            findViewById<TextView>(R.id.tv_toolsbar_right).setBackgroundResource(resId)
            findViewById<TextView>(R.id.tv_toolsbar_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_toolsbar_right).setOnClickListener(listener)
        } else {
            findViewById<TextView>(R.id.tv_toolsbar_right).visibility = View.GONE
        }
    }

    open fun showProgressDialog() {
        showProgressDialog("加载中...")
    }

    /**
     * A single CusProgress is created lazily and reused, and it is shown only if it is not already
     * showing. Any exception is swallowed.
     */
    open fun showProgressDialog(msg: String) {
        try {
            if (progressDialog == null)
                progressDialog = CusProgress(this,null)
            if (progressDialog!= null) {
                if (!progressDialog!!.isShowing()) {
                    progressDialog!!.show()
                }
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Nothing happens when the dialog was never created or is already hidden.
     */
    open fun dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {

        }

    }

    /**
     * mFlag is cleared even when flag is false, so from then on every back press goes to showBack
     * instead of the default handling.
     */
    fun setLeftBtn2(flag: Boolean) {
        mFlag = false
        if (flag) {
            findViewById<TextView>(R.id.tv_toolsbar_left).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_toolsbar_left).setOnClickListener {
                showBack()
            }
        } else {
            findViewById<TextView>(R.id.tv_toolsbar_left).visibility = View.GONE
        }
    }
    fun showBack() {

    }
    /**
     * With default handling, MainActivity moves the task to the background rather than finishing,
     * and other screens finish normally.
     */
    open override fun onBackPressed() {
        if (mFlag) {
            if(currentClass.equals("MainActivity")) {
                moveTaskToBack(false)
            } else {
                super.onBackPressed()
            }
        } else {
            showBack()
        }
    }
    protected fun hideSoftInput() {
        try {
            val inputMgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // When nothing has focus, currentFocus!! throws and the catch makes the call a no-op.
            inputMgr.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        } catch (e: Exception) {

        }

    }

    /**
     * The value is rounded by adding 0.5 before truncating: 13 dp at density 1.5 gives 19.5 + 0.5
     * = 20 px.
     */
    fun dip2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 获取当前应用的versionName
     */
    fun getAppVersionName(): String {
        // This returns "" for a null or empty name, and also after an exception because the
        // initial value is unchanged.
        var versionName: String? = ""
        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName
            if (versionName == null || versionName.length <= 0) {
                return ""
            }
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }

        return versionName!!
    }

    /**
     * 获取当前应用的versionCode
     */
    fun getAppVersionCode(): String {
        var versionCode = 0
        try {
            // A non-positive code returns "", but after an exception versionCode stays 0 and the
            // method returns "0".
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
            if (versionCode <= 0) {
                return ""
            }
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }

        return versionCode.toString()
    }

    /**
     * This overload passes isShow as true.
     */
    fun setListToastView(size: Int, msg: String, resId: Int) {
        setListToastView(size, msg, resId, true)
    }

    fun setListToastView(size: Int, msg: String, resId: Int, isShow: Boolean) {
    }

    /**
     * The caller must call show() on the returned dialog. Its content spans the full display width
     * in pixels with wrapped height, and tapping outside cancels it.
     */
    fun showCenterDialog(view: View): Dialog {
        val dialog = Dialog(this, R.style.dialog)
        val window = dialog.window
        window!!.setWindowAnimations(R.style.dialog)
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        val wm = this
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val width = d.width
        dialog.addContentView(view,
            RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))

        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }
}
