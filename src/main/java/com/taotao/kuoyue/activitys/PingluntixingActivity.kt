/*
 * Shows a paged list of comment notifications. onCreate wires the adapter over the shared list and
 * then requests page 1. Each request posts the event "dynamic.comment" and a page number to
 * user/eventlist. A successful response replaces model and appends its entries to list. Scrolling
 * to the end asks for the page after model.current_page, and tapping a row opens
 * DynamicInfoActivity with that row's uuid.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.fangtao.ftlibrary.view.FLoadMoreListView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.HaoyoutixingAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.TuisongListModel
import com.taotao.kuoyue.model.TuisongModel
import java.nio.charset.Charset

class PingluntixingActivity:FBaseActivity() {
    /**
     * Assigned in initView, which onCreate runs before initData, so the success callback always
     * finds it set.
     */
    lateinit var adapter: HaoyoutixingAdapter
    /**
     * Holds the last successfully parsed page. Until the first response succeeds, load-more reads
     * current_page from this default instance.
     */
    var model=TuisongModel()
    /**
     * Shared with the adapter and only ever appended to, so a row's position is also its index
     * here.
     */
    var list=ArrayList<TuisongListModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.haoyoutixing_activity)
        initView()
        initData(1)
    }
    fun initView(){
        findViewById<TextView>(R.id.head_title).text="评论提醒"
        findViewById<ImageView>(R.id.head_right).visibility=View.GONE
        // Tapping the title closes the screen.
        findViewById<TextView>(R.id.head_title).setOnClickListener {
            finish()
        }
        adapter=HaoyoutixingAdapter(this,list)
        findViewById<FLoadMoreListView>(R.id.listview).adapter=adapter
        findViewById<FLoadMoreListView>(R.id.listview).setOnLoadMoreListener {
            // If page 2 was the last parsed, current_page is 2, so this requests page 3.
            initData(model.current_page.toInt()+1)
        }
        findViewById<FLoadMoreListView>(R.id.listview)
            .setOnItemClickListener{parent, view, position, id ->
                var intent= Intent(this,DynamicInfoActivity::class.java)
                intent.putExtra("uuid" ,list[position].uuid)
                startActivity(intent)
            }
    }
    fun initData(page:Int){
        Http.post {
            url=FConfig.baseUrl+"user/eventlist?token="+FPublic.getToken(this@PingluntixingActivity)
            params{
                "event" - "dynamic.comment"
                "page" - page.toString()
            }
            onSuccess {
                val data = String(it, Charset.defaultCharset())
                Logger.json(data)
                var result=FJson.jpublic(data)
                // On a non-zero code, model stays unchanged and the next load-more asks for the
                // same page again.
                if (result.code==0){
                    model=FJson.tuisong(data)
                    list.addAll(model.data)
                    adapter.notifyDataSetChanged()
                }else{
                    FshowDialog(result.errmsg)
                }
            }
            onFail {
                Logger.e(it.message.toString())
            }
            onStart {
                FshowLoading()
            }
            onFinish {
                FdismissLoading()
                // This runs in onFinish, so the list's load-more state resets after both success
                // and failure.
                findViewById<FLoadMoreListView>(R.id.listview).setLoadCompleted()
            }
        }
    }
}
