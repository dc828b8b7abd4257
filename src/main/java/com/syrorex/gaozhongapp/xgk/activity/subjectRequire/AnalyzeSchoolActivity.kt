/*
 * Shows, for one school, its subject groups and the subjects they require, and lets the user
 * narrow the groups by ticking subjects. onCreate reads school_id, title and school_count from the
 * intent and builds the list and a header grid. It then fetches a server time and passes it into
 * the school-analysis request. The response fills mData, a full backup in newData, subjectData and
 * list. The list adapter holds these same list instances. The subject filter rebuilds mData from
 * newData, and a tapped row at position p opens the group at mData[p-1].
 */
package com.syrorex.gaozhongapp.xgk.activity.subjectRequire

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.syrorex.gaozhongapp.xgk.R
import com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.MatchingSchoolDetailActivity
import com.syrorex.gaozhongapp.xgk.adapter.AnalyzeGridViewAdapter
import com.syrorex.gaozhongapp.xgk.adapter.AnalyzeSubjectAdapter
import com.syrorex.gaozhongapp.xgk.base.BaseActivity
import com.syrorex.gaozhongapp.xgk.bean.AnalyzeSchoolBean
import com.syrorex.gaozhongapp.xgk.tools.NetTools
import com.syrorex.gaozhongapp.xgk.url.Urls
import com.syrorex.gaozhongapp.xgk.view.MyTextView
import com.syrorex.gaozhongapp.xgk.view.NoScrollGridView
import com.cyf.nfcproject.tools.SPTools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Collections

class AnalyzeSchoolActivity : BaseActivity() {

    var adapter:AnalyzeSubjectAdapter?=null
    private var head:View?=null
    private var mAdapter:AnalyzeGridViewAdapter?=null
    var school_id = 0 //学校id
    /**
     * This is the list the user sees. After filtering it holds only the matching groups from
     * newData.
     */
    var mData = ArrayList<AnalyzeSchoolBean.GroupDataBean>() //组数据
    var subjectData = ArrayList<AnalyzeSchoolBean.SubjectDataBean>()    //科目数据
    /**
     * This holds every group from the last response and is never filtered, so the filter can
     * always start again from the full set.
     */
    var newData = ArrayList<AnalyzeSchoolBean.GroupDataBean>() //新的组数据

    private var startId: String = "3"
    var title = ""  //标题
    var school_count = ""    //招生专业个数

    /**
     * Each analysis entry adds major_count + 1, in server order before sorting. The list is
     * appended to, not cleared, on each response.
     */
    var list = ArrayList<Int>() //专业个数标记列表
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analyze_school)

        setLeftBtn(true)

        initData()

        initView()

        net_intention_analyze()
    }


    private fun initView(){
        // This is inflated without a parent. Its grid shows subjectData through mAdapter, which
        // holds the same list instance, so the in-place fill done later is what the grid reads.
        head = LayoutInflater.from(this).inflate(R.layout.head_analyze_subject_lv, null)
        mAdapter = AnalyzeGridViewAdapter(this, subjectData)
        head!!.findViewById<NoScrollGridView>(R.id.gridView).adapter = mAdapter


        val width = windowManager.defaultDisplay.width
        Log.e("wyt", "width:"+width+"height:"+windowManager.defaultDisplay.height)

        // The display width and the shared lists are handed over here. Later in-place changes show
        // only after notifyDataSetChanged.
        adapter = AnalyzeSubjectAdapter(this, mData, subjectData,list,width,1)
        findViewById<ListView>(R.id.lv).adapter = adapter
        adapter!!.setOnGridViewItemClick(object : AnalyzeSubjectAdapter.onGridViewItemClickLisener{
            override fun setOnGridViewItemClick(position: Int) {
                mData.clear()
                // The selected subject names are joined with a leading "+", for example "+物理+化学".
                var select_subject = ""
                for (i in 0 until subjectData.size){
                    if (subjectData[i].isSelect){
                        select_subject += "+"+subjectData[i].subject_name
                    }
                }
                for (i in 0 until newData.size){
                    // A group name is split on "+", and the group is kept only if all three parts
                    // occur in the selected string; the test is a substring match. For "+物理+化学",
                    // the group "物理+化学+生物" is dropped because 生物 is missing. With nothing selected
                    // the string stays empty, so no group with non-empty names passes.
                    val names = newData[i].subject_group_name.split("+")
                    if (select_subject.contains(names[0])&&select_subject.contains(names[1])&&select_subject.contains(names[2])){
                        mData.add(newData[i])
                    }
                }
                adapter!!.notifyDataSetChanged()
            }

        })
        findViewById<ListView>(R.id.lv).onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is not a group. Position p maps to mData[p-1], so the index follows
                // the current filtered list.
                if (position>0){
                    val intent = Intent(this@AnalyzeSchoolActivity, MatchingSchoolDetailActivity::class.java)
                    intent.putExtra("title", mData[position-1].subject_group_name)
                    intent.putExtra("school_id", school_id)
                    intent.putExtra("Group_id", mData[position-1].id.toString())
                    intent.putExtra("school_name", title)
                    startActivity(intent)
                }
            }
        }
    }


    private fun initData(){
        // If the extra is missing, school_id stays 0.
        if (intent.hasExtra("school_id")){
            school_id = intent.getIntExtra("school_id", 0)
        }
        if (intent.hasExtra("title")){
            title = intent.getStringExtra("title")
            setTextTitle((title)+"科目分析")
        }
        if (intent.hasExtra("school_count")){
            school_count = intent.getStringExtra("school_count")
        }

    }

    private fun net_intention_analyze(){
        // The two requests are nested. The server time from the first, parsed as a Long, is passed
        // into the analysis request.
        NetTools.net_get(Urls.get_time, this, object : NetTools.MyCallBack{
            override fun getData(`object`: Any?) {
                val time = `object`.toString().toLong()
                val map = HashMap<String, String>().apply {
                    put("School_id", school_id.toString())
                    // The province comes from the saved "default_province" preference, with an
                    // empty string when unset.
                    put("Place_id", SPTools.get(this@AnalyzeSchoolActivity, "default_province", "")!!.toString())
                }
                NetTools.net_get(map, Urls.get_school_analyze, this@AnalyzeSchoolActivity, object : NetTools.MyCallBack{
                    override fun getData(`object`: Any?) {
                        Log.e("wyt", `object`.toString())
                        val bean = Gson().fromJson<AnalyzeSchoolBean>(`object`.toString(), object : TypeToken<AnalyzeSchoolBean>(){}.type)
                        if (bean!=null){
                            if (bean.group_Data!=null&&bean.group_Data.size>0){
                                mData.clear()
                                newData.clear()
                                mData.addAll(bean.group_Data)
                                adapter!!.setToatalSubjectNum(school_count, title)
                                adapter!!.notifyDataSetChanged()
                                // This is a new ArrayList copied from mData, so the filter's
                                // mData.clear() does not empty it.
                                newData = ArrayList(mData)
                            }
                            if (bean.subject_Data!=null&&bean.subject_Data.size>0){
                                subjectData.clear()
                                // The list is filled in place, which keeps the instance that both
                                // adapters hold.
                                subjectData.addAll(bean.subject_Data)
                            }
                            if (bean.analysis_Data!=null&&bean.analysis_Data.size>0){
                                for (i in 0 until bean.analysis_Data.size){
                                    list.add(bean.analysis_Data[i].major_count+1)
                                }
                                // Sorted by major_count, highest first, so the first two entries
                                // (or the only one) are the most often required subjects.
                                Collections.sort(bean.analysis_Data, object : Comparator<AnalyzeSchoolBean.AnalysisDataBean>{
                                    override fun compare(o1: AnalyzeSchoolBean.AnalysisDataBean?, o2: AnalyzeSchoolBean.AnalysisDataBean?): Int {
                                        return (o2!!.major_count.compareTo(o1!!.major_count))
                                    }
                                })

                                val textView = findViewById<MyTextView>(R.id.tv_name)
                                // The year comes from "enrollment_year", with 2020 as the default.
                                // take(2) joins the first one or two names after the sort with
                                // "、". For counts A:12, B:9 and C:4 the text ends "要求包含A、B的专业较多".
                                textView.text = SPTools.get(this@AnalyzeSchoolActivity, "enrollment_year", 2020).toString()+"年"+title+"在" +
                                        SPTools.get(this@AnalyzeSchoolActivity, "province_name", "").toString()+"招生的"+school_count +
                                        "个专业中，要求包含" + bean.analysis_Data.take(2).joinToString("、") { it.subject_name }+"的专业较多"
                                val analyze = findViewById<MyTextView>(R.id.tv_analyze)
                                analyze.text = "当前院校下所有专业对科目的要求分析"
                            }
                        }
                    }

                }, time, true, true)
            }
        })
    }
}
