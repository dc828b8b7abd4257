/*
 * Shows subject groups with their counts and lets the user narrow the list by selected subjects
 * and switch two sort flags, school and subject. On create it chains four requests: server time
 * and analyze data (groups and subjects), then counts, then setDataFirst, which picks a Start code
 * from the two saved flags and asks for per-group figures. The list adapter holds the same mData,
 * subjectData and selectData lists as the activity, so filling those lists in place and calling
 * notifyDataSetChanged redraws the list. newData keeps the full group list that subject filtering
 * draws from. A flag click only marks a pending change, and the saved flag flips only when the
 * group response is applied.
 */
package com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import com.syrorex.gaozhongapp.xgk.R
import com.syrorex.gaozhongapp.xgk.adapter.ChooseSubjectGvAdapter
import com.syrorex.gaozhongapp.xgk.adapter.ChooseSubjectLvAdapter
import com.syrorex.gaozhongapp.xgk.base.BaseActivity
import com.syrorex.gaozhongapp.xgk.bean.ChooseSubjectBean
import com.syrorex.gaozhongapp.xgk.bean.IntentCountBean
import com.syrorex.gaozhongapp.xgk.bean.IntentionGroupDataBean
import com.syrorex.gaozhongapp.xgk.event.ResponseEvent
import com.syrorex.gaozhongapp.xgk.tools.NetTools
import com.syrorex.gaozhongapp.xgk.url.Urls
import com.cyf.nfcproject.tools.SPTools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kw.rxbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_choose_subject_system.*

class ChooseSubjectSystemActivity : BaseActivity() {
    companion object {
        /**
         * Held in the companion, so it is shared by every instance. onResume reloads when it is
         * true, and any analyze response clears it.
         */
        var isChange=false
    }

    lateinit var adapter:ChooseSubjectLvAdapter
    private lateinit var mAdapter:ChooseSubjectGvAdapter
    // Rows shown in the list. The adapter holds this same object, so it is only cleared and
    // refilled, never reassigned.
    var mData= ArrayList<ChooseSubjectBean.GroupDataBean>()
    // Unfiltered groups. After a load it is replaced by a shallow ArrayList copy of mData, so
    // clearing mData during filtering leaves it intact, though both lists share the same group
    // objects.
    var newData= ArrayList<ChooseSubjectBean.GroupDataBean>()
    var selectData= ArrayList<IntentCountBean>()
    var subjectData=ArrayList<ChooseSubjectBean.SubjectDataBean>()
    private var disposable:Disposable?=null
    // Start code last chosen for the group request. It is passed on to SubjectGroupActivity and
    // stays "3" until setData or setDataFirst runs.
    private var startId="3"

    // chooseSchool and chooseSubject mark a flag click whose saved value has not flipped yet.
    // isComplete is false while a group request is outstanding.
    var chooseSchool=false
    var chooseSubject=false
    var isComplete=true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_subject_system)
        setLeftBtn(true)
        setTextTitle("智能选科系统")
        initData()
        // The adapter is built here, before any request, because every response calls
        // adapter.notifyDataSetChanged on this lateinit field.
        initView()
        // Runs analyze, then net_intention_count, then setDataFirst, then net_intention_group,
        // each step starting from the previous one's callback.
        net_intention_analyze()
    }

    private fun initData() {
        disposable=RxBus.getInstance().register(ResponseEvent::class.java,AndroidSchedulers.mainThread(),Consumer {
            // Event code 101 clears any pending flag clicks and marks the group request as done
            // without flipping the saved flags.
            if(it.code==101){
                isComplete=true
                chooseSchool=false
                chooseSubject=false
            }
        },Consumer {
        })
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so if isChange is already true the analyze
        // chain runs twice.
        if(isChange==true){
            net_intention_analyze()
        }
    }

    private fun initView() {
        mAdapter=ChooseSubjectGvAdapter(this,subjectData)
        adapter= ChooseSubjectLvAdapter(this,mData,subjectData,selectData)
        lv.adapter=adapter
        adapter.setOnGridViewItemClick(object : ChooseSubjectLvAdapter.onGridViewItemClickLisener {
            override fun setOnGridViewItemClick(i:Int) {
                var item=subjectData.get(i)
                Log.e("wyt","item的点击事件"+item.isSelect)
                // mData is rebuilt from newData on every subject click. With no subject selected,
                // subjectNames is "", no group name part is found in it, and the list ends up
                // empty.
                mData.clear()
                var subjectNames=""
                // When the list is empty the range is 0..-1, which is empty, so the loop is
                // skipped and subjectNames stays "".
                for (i in 0..subjectData.size-1){
                    if(subjectData.get(i).isSelect== true){
                        subjectNames=subjectNames+"+"+subjectData.get(i).subject_name
                    }
                }
                // keep only the groups whose three subjects are all selected
                for (i in 0..newData.size-1) {
                    var item=newData.get(i).subject_group_name
                    var split=item.split("+")
                    // subjectNames is every selected name prefixed with "+", e.g. "+物理+化学+生物". The
                    // group name "物理+化学+生物" splits into three parts, each found in that string, so
                    // the group is kept. A group name with fewer than two "+" would fail on
                    // split[2].
                    if(subjectNames.contains(split[0]) && subjectNames.contains(split[1]) && subjectNames.contains((split[2]))){
                    mData.add(newData.get(i))
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
        adapter.setOnSchoolSelectClick(object : ChooseSubjectLvAdapter.onSchoolSelectClickLisener {
            override fun setOnSchoolSelectClick(position: Int, school_select: Boolean) {
                chooseSchool=school_select
                // The row's school flag is inverted to preview the state after the click, and its
                // subject flag is passed unchanged. The saved flag itself flips later, in the
                // group response.
                setData(!mData.get(position).isSchool_select,mData.get(position).isSubject_select)
            }
        })
        adapter.setOnSubjectSelectClickLisener(object : ChooseSubjectLvAdapter.onSubjectSelectClickLisener {
            override fun setOnSubjectSelectClick(position: Int, subject_select: Boolean) {
                chooseSubject=subject_select
                // Same as the school click, with the subject flag inverted instead.
                setData(mData.get(position).isSchool_select,!mData.get(position).isSubject_select)
            }
        })
        lv.onItemClickListener=object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val intent= Intent(this@ChooseSubjectSystemActivity, SubjectGroupActivity::class.java)

                // Indexes are shifted by one, so row position 1 opens mData[0].
                intent.putExtra("Group_id",mData.get(position-1).id.toString())
                intent.putExtra("title",mData.get(position-1).subject_group_name)
                intent.putExtra("volunteer_num",mData.get(position-1).volunteer_count)
                intent.putExtra("startId",startId)
                // Only the first count entry is sent on. Both extras are left out when the count
                // response was empty.
                if(selectData.size>0){
                    intent.putExtra("school_num",selectData.get(0).school_count)
                    intent.putExtra("major_num",selectData.get(0).major_count)
                }
                startActivity(intent)
            }
        }

    }

    // Maps the two flags to a Start code: subject only gives "1", school only "2", both "0",
    // neither "3". For example, school true and subject false sends "2". startId changes before
    // the response, so a row click sends the new code at once.
    private fun setData(school_status: Boolean, subject_status: Boolean) {
        Log.e("wyt","status:"+school_status+"sub:"+subject_status)
        if(subject_status==true&&school_status==false){
            startId="1"
            net_intention_group("1")
        }else if(subject_status==false&&school_status==true) {
            startId="2"
            net_intention_group("2")
        }else if(subject_status==true&&school_status==true) {
            startId="0"
            net_intention_group("0")
        }else{
            startId="3"
            net_intention_group("3")
        }
    }
    // Same mapping as setData, but the flags are read from SPTools. It is reached only at the end
    // of the count callback.
    fun setDataFirst() {
        var status=SPTools.get(this,"intention_school_status",false) as Boolean
        var sub=SPTools.get(this,"intention_subject_status",false) as Boolean

        Log.e("wyt","status:"+status+"sub:"+sub)

        if(sub==true&&status==false){
            startId="1"
            net_intention_group("1")
        }else if(sub==false&&status==true) {
            startId="2"
            net_intention_group("2")
        }else if(sub==true&&status==true) {
            startId="0"
            net_intention_group("0")
        }else{
            startId="3"
            net_intention_group("3")
        }
    }

    private fun net_intention_analyze() {
        NetTools.net_get(Urls.get_time,this,object :NetTools.MyCallBack{
            override fun getData(any: Any?) {
                // The time response is parsed as a Long and passed into the follow-up request.
                // Text that is not a number makes toLong throw.
                var time = any.toString().toLong()
                var maps= HashMap<String,String>()
                // DataKey and Place_id come from SPTools, with "" as the default when nothing is
                // stored.
                maps.put("DataKey",SPTools.get(this@ChooseSubjectSystemActivity,"datakey","")!!.toString())
                maps.put("Place_id",SPTools.get(this@ChooseSubjectSystemActivity,"default_province","")!!.toString())
                NetTools.net_get(maps,Urls.get_intention_analyze,this@ChooseSubjectSystemActivity,object :NetTools.MyCallBack{
                    override fun getData(any: Any) {
                        Log.e("wyt",any.toString())
                        // Cleared before parsing, so even a response with no data stops the reload
                        // on resume.
                        isChange=false
                        var groupData=Gson().fromJson<ChooseSubjectBean>(any.toString(),object :
                            TypeToken<ChooseSubjectBean>(){}.type)
                        if(groupData != null){
                            val dataBean = groupData.group_Data
                            if(dataBean!=null&&dataBean.size>0){
                                mData.clear()
                                newData.clear()
                                mData.addAll(dataBean)
                                for(i in 0..mData.size-1){
                                    // Every row gets the same two saved flags, so each row shows
                                    // the same flag state.
                                    mData.get(i).isSchool_select=SPTools.get(this@ChooseSubjectSystemActivity,"intention_school_status",false) as Boolean
                                    mData.get(i).isSubject_select=SPTools.get(this@ChooseSubjectSystemActivity,"intention_subject_status",false) as Boolean
                                }
                                adapter.notifyDataSetChanged()
                                // Copied only when the response has groups. Otherwise newData
                                // keeps its earlier contents.
                                newData=ArrayList(mData)
                            }


                            val subjectData2 = groupData.subject_Data
                            if(subjectData2!=null&&subjectData2.size>0){
                                subjectData.clear()
                                // Filled in place because both adapters were built with this same
                                // list object.
                                subjectData.addAll(subjectData2)
                                adapter.notifyDataSetChanged()

                            }

                        }
                        // Called whatever the parse result, so the chain always goes on to the
                        // counts and then the group request.
                        net_intention_count()
                    }

                },time,true,true)
            }

        })

    }

    fun net_intention_count() {
        NetTools.net_get(Urls.get_time,this,object :NetTools.MyCallBack{
            override fun getData(any: Any?) {
                var time = any.toString().toLong()
                var maps= HashMap<String,String>()
                maps.put("DataKey",SPTools.get(this@ChooseSubjectSystemActivity,"datakey","")!!.toString())
                maps.put("Place_id",SPTools.get(this@ChooseSubjectSystemActivity,"default_province","")!!.toString())
                NetTools.net_get(maps,Urls.get_intention_counte,this@ChooseSubjectSystemActivity,object :NetTools.MyCallBack{
                    override fun getData(any: Any) {
                        Log.e("wyt",any.toString())
                        var groupData=Gson().fromJson<ArrayList<IntentCountBean>>(any.toString(),object :
                            TypeToken<ArrayList<IntentCountBean>>(){}.type)
                        if(groupData != null&&groupData.size>0){
                            selectData.clear()
                            // selectData is refilled only when the response has at least one
                            // entry. An empty response leaves the old counts in place.
                            selectData.addAll(groupData)
                            adapter.notifyDataSetChanged()

                        }
                        // Runs even when the count list is empty, so the group request always
                        // follows.
                        setDataFirst()
                    }

                },time,true,true)
            }

        })

    }

    private fun net_intention_group(start: String) {
        // Becomes true again only when a response arrives or on bus event 101.
        isComplete=false
        NetTools.net_get(Urls.get_time,this,object :NetTools.MyCallBack{
            override fun getData(any: Any?) {
                var time = any.toString().toLong()
                var maps= HashMap<String,String>()
                maps.put("DataKey",SPTools.get(this@ChooseSubjectSystemActivity,"datakey","")!!.toString())
                maps.put("Place_id",SPTools.get(this@ChooseSubjectSystemActivity,"default_province","")!!.toString())
                maps.put("Start",start)
                NetTools.net_get(maps,Urls.get_intention_analyze_group,this@ChooseSubjectSystemActivity,object :NetTools.MyCallBack{
                    override fun getData(any: Any) {
                        isComplete=true
                        Log.e("wyt",any.toString())
                        var groupDatas=Gson().fromJson<IntentionGroupDataBean>(any.toString(),object :
                            TypeToken<IntentionGroupDataBean>(){}.type)
                        // Applied only when the response has at least as many entries as mData.
                        // For example, 12 groups and 10 entries skips everything, so the saved
                        // flags do not flip and chooseSchool and chooseSubject stay set.
                        if(groupDatas != null&&mData.size<=groupDatas.data.size){

                            // Flipping the saved flag and then clearing chooseSchool makes each
                            // click flip it once. A later request with no click leaves it alone.
                            if(chooseSchool==true){
                                if(SPTools.get(this@ChooseSubjectSystemActivity,"intention_school_status",false) as Boolean){
                                    SPTools.put(this@ChooseSubjectSystemActivity,"intention_school_status",false)

                                }else{
                                    SPTools.put(this@ChooseSubjectSystemActivity,"intention_school_status",true)
                                }
                                chooseSchool=false
                            }
                            if(chooseSubject==true){
                                if(SPTools.get(this@ChooseSubjectSystemActivity,"intention_subject_status",false) as Boolean){
                                    SPTools.put(this@ChooseSubjectSystemActivity,"intention_subject_status",false)
                                }else{
                                    SPTools.put(this@ChooseSubjectSystemActivity,"intention_subject_status",true)
                                }
                                chooseSubject=false
                            }
                               // Matches rows to response entries by comparing id with group_id. A
                               // row with no matching entry keeps its earlier per-group figures
                               // and flags.
                               for(i in 0..mData.size-1){
                                   for(j in 0..groupDatas.data.size-1){
                                       if(mData.get(i).id==groupDatas.data.get(j).group_id){
                                           mData.get(i).major_count_per=groupDatas.data.get(j).major_count
                                           mData.get(i).school_count_per=groupDatas.data.get(j).school_count
                                           mData.get(i).volunteer_count_per=groupDatas.data.get(j).volunteer_count
                                           // The flags are read again after any flip above, so
                                           // matched rows show the new state.
                                           mData.get(i).isSchool_select=SPTools.get(this@ChooseSubjectSystemActivity,"intention_school_status",false) as Boolean
                                           mData.get(i).isSubject_select=SPTools.get(this@ChooseSubjectSystemActivity,"intention_subject_status",false) as Boolean
                                       }
                                   }
                               }

                            adapter.notifyDataSetChanged()

                        }


                    }

                },time,true,true)
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from delivering events to this destroyed activity.
        RxBus.getInstance().unregister(disposable)
    }

    private fun sortData() {
    }

}
