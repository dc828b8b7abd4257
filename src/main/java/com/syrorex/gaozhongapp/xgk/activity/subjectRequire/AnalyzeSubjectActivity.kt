/*
 * Shows, for one major, which subject combinations its schools require, and lets the user narrow
 * those combinations by picking subjects. Intent extras supply the major id, title and school
 * count. initView then wires a subject grid and a group list whose adapters are given the lists
 * mData, subjectData and list. net_intention_analyze fetches a time value first, then requests the
 * analysis and refills those lists in place before notifying the adapters. Toggling a grid subject
 * only flips its flag; the group list is re-filtered from the snapshot newData when the list
 * adapter reports an item click, and tapping a group row opens its detail screen.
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
import com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.MatchingSubjectDetailActivity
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
import org.jetbrains.anko.onItemClick
import java.util.Collections

class AnalyzeSubjectActivity : BaseActivity() {

    private var adapter: AnalyzeSubjectAdapter? = null
    private var mAdapter: AnalyzeGridViewAdapter? = null

    /**
     * Groups currently listed: filled from group_Data, then cleared and rebuilt from newData each
     * time the subject filter runs.
     */
    private var mData: ArrayList<AnalyzeSchoolBean.GroupDataBean> = arrayListOf()
    private var subjectData: ArrayList<AnalyzeSchoolBean.SubjectDataBean> = arrayListOf()
    /**
     * Unfiltered copy of the last group_Data; filtering reads from it, so narrowing and widening
     * the selection can bring dropped groups back.
     */
    private var newData: ArrayList<AnalyzeSchoolBean.GroupDataBean> = arrayListOf()
    private var Major_id = 0
    private var title = ""
    private var head: View? = null
    /**
     * School count from the intent, kept as text; it goes into the summary sentence and to the
     * list adapter.
     */
    private var subject_count = ""
    /**
     * One entry per analysis_Data item, holding school_count + 1, appended in server order before
     * that data is sorted.
     */
    private var list: ArrayList<Int> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analyze_subject)
        setLeftBtn(true)
        // Extras must be read before the request uses Major_id, and both adapters and head must
        // exist before the network callback dereferences them with !!.
        initData()
        initView()
        net_intention_analyze()
    }

    private fun initView() {
        head = LayoutInflater.from(this).inflate(R.layout.head_analyze_subject_lv, null)
        mAdapter = AnalyzeGridViewAdapter(this, subjectData)
        head!!.findViewById<NoScrollGridView>(R.id.gridView).adapter = mAdapter

        adapter =
                AnalyzeSubjectAdapter(
                        this,
                        mData,
                        subjectData,
                        list,
                        windowManager.defaultDisplay.width,
                        2
                )
        findViewById<ListView>(R.id.lv).adapter = adapter

        //全部选科点击触发事件
        head!!.findViewById<NoScrollGridView>(R.id.gridView).onItemClick { _, _, i, _ ->
            subjectData[i].isSelect = !subjectData[i].isSelect
            // Only the grid redraws here; mData is not re-filtered by this click.
            mAdapter!!.notifyDataSetChanged()
        }
        //为每一个item设置点击事件
        adapter!!.setOnGridViewItemClick(object :
                AnalyzeSubjectAdapter.onGridViewItemClickLisener {

            override fun setOnGridViewItemClick(position: Int) {
                val bean = subjectData[position]
                Log.e("wyt", "item的点击事件" + bean.isSelect)
                mData.clear()
                // Selected names are joined with a leading "+", e.g. picking 物理 and 化学 gives
                // "+物理+化学".
                var sub = ""
                for (i in subjectData.indices) {
                    if (subjectData[i].isSelect) {
                        sub += "+" + subjectData[i].subject_name
                    }
                }
                Log.e("wyt", "item的" + sub)
                for (i in newData.indices) {
                    val subNames = newData[i].subject_group_name.split("+")
                    // A group is kept only if each of the first three "+"-separated parts of its
                    // name occurs as a substring of sub. For example, "物理+化学+生物" passes with sub
                    // "+物理+化学+生物" but fails with "+物理+化学".
                    if (sub.contains(subNames[0]) && sub.contains(subNames[1]) && sub.contains(
                                    subNames[2]
                            )
                    ) {
                        mData.add(newData[i])
                    }
                }
                Log.e("wyt", "count" + mData.size)
                adapter!!.notifyDataSetChanged()
            }
        })
        findViewById<ListView>(R.id.lv).onItemClickListener =
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // Row 0 opens nothing, and row n maps to mData[n - 1], so this index must
                        // stay in step with the rows the adapter draws.
                        if (position > 0) {
                            val intent =
                                    Intent(
                                            this@AnalyzeSubjectActivity,
                                            MatchingSubjectDetailActivity::class.java
                                    )
                            // The detail screen gets the group name, major id, group id (as text)
                            // and the school title from this screen.
                            intent.putExtra("title", mData[position - 1].subject_group_name)
                            intent.putExtra("Major_id", Major_id)
                            intent.putExtra("Group_id", mData[position - 1].id.toString())
                            intent.putExtra("school_name", title)
                            startActivity(intent)

                        }
                    }
                }

    }

    private fun initData() {
        // Missing extras leave the defaults: Major_id 0, and empty title and subject_count.
        if (intent.hasExtra("Major_id")) {
            Major_id = intent.getIntExtra("Major_id", 0)
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")!!
            setTextTitle(title + "科目分析")
        }
        if (intent.hasExtra("subject_count")) {
            subject_count = intent.getStringExtra("subject_count")!!
        }
    }

    private fun net_intention_analyze() {

        // The second request needs the value returned here, so it is only sent from inside this
        // callback.
        NetTools.net_get(Urls.get_time, this, object : NetTools.MyCallBack {
            override fun getData(obj: Any?) {
                // The response must be a plain number; any other text makes toLong throw a
                // NumberFormatException.
                val time = obj.toString().toLong()
                val map = HashMap<String, String>()
                map["Major_id"] = Major_id.toString()
                // Place_id comes from the stored preference key default_province.
                map["Place_id"] = SPTools.get(this@AnalyzeSubjectActivity, "default_province", "")!!.toString()
                NetTools.net_get(map, Urls.get_major_analyze, this@AnalyzeSubjectActivity, object : NetTools.MyCallBack {
                    override fun getData(any: Any?) {
                        Log.e("wyt", any.toString())
                        // Each section below is applied only when it is present and non-empty, so
                        // a partial response keeps whatever the other lists already held.
                        val bean = Gson().fromJson<AnalyzeSchoolBean>(any.toString(), object : TypeToken<AnalyzeSchoolBean?>() {}.type)
                        if (bean != null) {
                            if (bean.group_Data != null && bean.group_Data.size > 0) {
                                // mData is cleared and refilled rather than reassigned, so the
                                // list object handed to the adapter in initView is the one that
                                // holds the new groups.
                                mData.clear()
                                newData.clear()
                                mData.addAll(bean.group_Data)
                                adapter!!.setToatalSubjectNum(subject_count, title)
                                adapter!!.notifyDataSetChanged()
                                // ArrayList.clone is shallow: newData is a separate list but
                                // shares its GroupDataBean objects with mData.
                                @Suppress("UNCHECKED_CAST")
                                newData = mData.clone() as ArrayList<AnalyzeSchoolBean.GroupDataBean>
                            }
                            if (bean.subject_Data != null && bean.subject_Data.size > 0) {
                                subjectData.clear()
                                subjectData.addAll(bean.subject_Data)
                                // More than six subjects switch the grid to four columns; six or
                                // fewer keep the layout's own column count.
                                if (subjectData.size > 6) {
                                    head!!.findViewById<NoScrollGridView>(R.id.gridView).numColumns = 4
                                }
                                mAdapter!!.notifyDataSetChanged()
                            }
                            if (bean.analysis_Data != null && bean.analysis_Data.size > 0) {
                                // These values are taken before sorting, so list follows the
                                // server's order, not the sorted one.
                                for (i in bean.analysis_Data.indices) {
                                    list.add(bean.analysis_Data[i].school_count + 1)
                                }
                                //排序
                                Collections.sort(bean.analysis_Data, object : Comparator<AnalyzeSchoolBean.AnalysisDataBean> {
                                    override fun compare(p0: AnalyzeSchoolBean.AnalysisDataBean?, p1: AnalyzeSchoolBean.AnalysisDataBean?): Int {
                                        // Arguments are compared in reverse, giving descending
                                        // order: school counts 5, 12, 8 become 12, 8, 5.
                                        return p1!!.school_count.compareTo(p0!!.school_count)
                                    }
                                })
                                // The first two entries of analysis_Data (or the only one) are
                                // named here. After the sort they are the subjects with the
                                // highest school_count. enrollment_year falls back to 2020.
                                findViewById<MyTextView>(R.id.tv_name).text = SPTools.get(this@AnalyzeSubjectActivity, "enrollment_year", 2020)
                                        .toString() + "年" + title + "在" + SPTools.get(this@AnalyzeSubjectActivity,
                                        "province_name",
                                        ""
                                ).toString() + "招生的" + subject_count + "所院校中，要求包含" + bean.analysis_Data.take(2).joinToString("、") { it.subject_name } + "的专业较多"
                                // Both texts are set only when analysis_Data is non-empty;
                                // otherwise they keep their layout values.
                                findViewById<MyTextView>(R.id.tv_analyze).text = "当前专业下所有院校对科目的要求分析"

                            }
                        }
                    }

                }, time, true, true)
            }
        })

    }
}
