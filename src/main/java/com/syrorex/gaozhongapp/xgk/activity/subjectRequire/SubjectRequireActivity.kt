/*
 * Shows the elective-subject requirements screen. On creation it wires three rows to open other
 * screens, then chains two network requests: the first result's text is parsed as a Long and
 * passed into the second, which loads an education list for the stored province. The first list
 * entry sets edu_id and fills the summary texts, mixing its school and major counts with the
 * stored year, province name and volunteer count. Rows tapped before the list arrives pass
 * edu_id's initial value.
 */
package com.syrorex.gaozhongapp.xgk.activity.subjectRequire

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.LinearLayout
import com.syrorex.gaozhongapp.xgk.R
import com.syrorex.gaozhongapp.xgk.activity.main.WebActivity
import com.syrorex.gaozhongapp.xgk.base.BaseActivity
import com.syrorex.gaozhongapp.xgk.bean.SubjectRequireBean
import com.syrorex.gaozhongapp.xgk.tools.MyClickableSpan
import com.syrorex.gaozhongapp.xgk.tools.NetTools
import com.syrorex.gaozhongapp.xgk.url.Urls
import com.syrorex.gaozhongapp.xgk.view.MyTextView
import com.cyf.nfcproject.tools.SPTools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.jetbrains.anko.onClick

class SubjectRequireActivity : BaseActivity() {

    /**
     * Written only in the list callback and read by the two row click handlers at click time, so
     * its value depends on whether the list has loaded yet.
     */
    var edu_id="";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subject_require)
        setLeftBtn(true)
        setTextTitle("选考科目要求")

        initView()
        // initView runs first, so the rows are tappable before any reply comes back.
        net_get_edu()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_01).onClick {
            //本科院校信息
            startActivity(Intent(this@SubjectRequireActivity,BachelorSchoolActivity::class.java).apply {
                // The apply block runs on each click, so it picks up the current edu_id, not the
                // value it had when the listener was set.
                putExtra("edu_id",edu_id)
            })
        }
        findViewById<LinearLayout>(R.id.ll_02).onClick {
            //本科对应专业
            startActivity(Intent(this@SubjectRequireActivity,BachelorSubjectActivity::class.java).apply {
                putExtra("edu_id",edu_id)
            })
        }
        findViewById<LinearLayout>(R.id.ll_web).onClick {
            //新高考文章
            startActivity(Intent(this@SubjectRequireActivity,WebActivity::class.java).apply {
                putExtra("title","新高考文章")
                putExtra("url","http://portal.example/#/pages/adArticle/main")
            })
        }
    }

    private fun net_get_edu() {
        // The outer callback only chains the second request. Its result's text must parse as a
        // Long, because it is handed to the inner request as an argument.
        NetTools.net_get(Urls.get_time,this@SubjectRequireActivity,object : NetTools.MyCallBack{
            override fun getData(result: Any) {
                NetTools.net_get(hashMapOf<String, String>().apply {
                    // The province id comes from preferences under "default_province", with an
                    // empty default when nothing is stored.
                    put("Place_id",SPTools.get(this@SubjectRequireActivity,"default_province","")!!.toString())
                },Urls.get_edu_list,this@SubjectRequireActivity,object : NetTools.MyCallBack{
                    override fun getData(result: Any) {
                        Log.e("wyt",result.toString())
                        // Only the first list item is used below. An empty list leaves the
                        // screen as it is.
                        val bean = Gson().fromJson<ArrayList<SubjectRequireBean>>(result.toString(), object : TypeToken<ArrayList<SubjectRequireBean>>(){}.type)
                        if (bean.isNullOrEmpty()) return
                        //学年
                        val year = SPTools.get(this@SubjectRequireActivity,"enrollment_year",1) as Int
                        //省份
                        val name = SPTools.get(this@SubjectRequireActivity,"province_name","") as String
                        //院校数量
                        val school_count=bean[0].school_count
                        //专业数量
                        val major_count=bean[0].major_count
                        //志愿数量
                        val volunteer_count=SPTools.get(this@SubjectRequireActivity,"volunteer_count","") as String
                        //学历名称
                        val edu=bean[0].name
                        // Storing the id here is what lets later taps on ll_01 and ll_02 pass the
                        // loaded id.
                        edu_id=bean[0].id
                        // The year must be stored as an Int and volunteer_count as a String, or
                        // the casts above throw. For example, school_count 12 and major_count 30
                        // put "共12所，其中涉及到专业30个" into the sentence.
                        val a1=year.toString()+"年在"+name+"招生的院校共"+school_count+"所，其中涉及到专业"+major_count+"个，产生志愿数量"+volunteer_count+"个"
                        val a2="  > 什么是志愿数量"
                        val strSpan = a1+a2
                        val spannableString = SpannableString(strSpan)
                        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this@SubjectRequireActivity, R.color.blue_text))
                        val clickableSpan = MyClickableSpan("http://portal.example/#/pages/adArticle/main", this@SubjectRequireActivity)

                        // Both spans run from a1.length to the end, so they cover only a2. If a1
                        // is 40 chars, a2's 11 chars take indices 40 to 51, and only the "什么是志愿数量"
                        // link text turns blue and clickable.
                        spannableString.setSpan(colorSpan, a1.length, strSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(clickableSpan, a1.length, strSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // LinkMovementMethod is needed for taps to reach the ClickableSpan. The
                        // transparent highlight stops a colored background from flashing on tap.
                        findViewById<MyTextView>(R.id.tv_name)!!.movementMethod = LinkMovementMethod.getInstance()
                        findViewById<MyTextView>(R.id.tv_name)!!.highlightColor = resources.getColor(android.R.color.transparent)
                        findViewById<MyTextView>(R.id.tv_name).text=spannableString

                        // edu, the first entry's name, labels both rows and the two count lines
                        // below.
                        findViewById<MyTextView>(R.id.tv_school).text="可就读"+edu+"院校"
                        findViewById<MyTextView>(R.id.tv_subject).text="可就读"+edu+"专业"
                        findViewById<MyTextView>(R.id.tv_school_num).text=year.toString()+"年在"+name+"招生的"+edu+"院校共有"+school_count+"所"
                        findViewById<MyTextView>(R.id.tv_subject_num).text=year.toString()+"年在"+name+"招生的"+edu+"专业共有"+major_count+"个"
                    }
                },result.toString().toLong(),true,true)
            }
        })
    }
}
