/*
 * Shows a paged list of server events of type "dynamic.fabulous" and opens DynamicInfoActivity for
 * a tapped row. onCreate sets up the views, then requests page 1. Each load-more request asks for
 * the page after model.current_page. A successful response replaces model and appends its data to
 * the list that the adapter renders.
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
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.HaoyoutixingAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.TuisongListModel
import com.taotao.kuoyue.model.TuisongModel

import com.orhanobut.logger.Logger

import java.nio.charset.Charset

/**
 * 类描述： 点赞消息
 */
class DianzanxiaoxiActivity : FBaseActivity() {

    lateinit var adapter: HaoyoutixingAdapter
    /**
     * Holds the latest parsed response; load-more reads its current_page to choose the next page
     * number.
     */
    var model = TuisongModel()
    /**
     * This same list is passed to the adapter, and pages are appended without clearing, so a row
     * position equals its index here.
     */
    var list = ArrayList<TuisongListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.haoyoutixing_activity)
        initView()
        initData(1)
    }

    fun initView() {
        findViewById<TextView>(R.id.head_title).text = "点赞消息"
        findViewById<ImageView>(R.id.head_right).setVisibility(View.GONE)
        // Tapping the title closes the screen.
        findViewById<TextView>(R.id.head_title).setOnClickListener({
            finish()
        })
        adapter = HaoyoutixingAdapter(this, list)

        findViewById<FLoadMoreListView>(R.id.listview).adapter = adapter
        findViewById<FLoadMoreListView>(R.id.listview).setOnLoadMoreListener(object : FLoadMoreListView.OnLoadMoreListener {
            override fun onloadMore() {
                // For example, if the last response reported current_page "2", this requests page
                // 3.
                initData(model.current_page.toInt() + 1)
            }
        })
        findViewById<FLoadMoreListView>(R.id.listview).setOnItemClickListener { _, _, position, _ ->
            val intent = Intent(this, DynamicInfoActivity::class.java)
            // Indexing list by position works only because the adapter was built on this same
            // list.
            intent.putExtra("uuid", list[position].uuid)
            startActivity(intent)
        }
    }

    fun initData(page: Int) {
        val activity = this
        Http.post {
            url = FConfig.baseUrl + "user/eventlist?token=" + FPublic.getToken(activity)
            params {
                "event" - "dynamic.fabulous"
                "page" - page.toString()
            }
            onSuccess {
                val result = String(it, Charset.defaultCharset())
                Logger.json(result)
                val responseModel = FJson.jpublic(result)
                // A code of 0 means success; any other code shows errmsg in a dialog and leaves
                // the list unchanged.
                if (responseModel.code == 0) {
                    model = FJson.tuisong(result)
                    list.addAll(model.data)
                    adapter.notifyDataSetChanged()
                } else {
                    activity.FshowDialog(responseModel.errmsg)
                }

            }
            onFail {
                Logger.e(it.message.toString())
            }
            onStart {
                FshowLoading()
            }
            onFinish {
                activity.FdismissLoading()
                // Runs after the request ends, clearing the list's loading state so another
                // load-more can fire.
                findViewById<FLoadMoreListView>(R.id.listview).setLoadCompleted()
            }
        }
    }
}
