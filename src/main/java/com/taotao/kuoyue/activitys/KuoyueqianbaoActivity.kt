/*
 * Shows a paged list of reward events fetched from the server, appending each page to one list
 * that the adapter displays. onCreate sets the layout, wires the views through initView, and then
 * requests page 1. Load-more asks for the page after the one last returned by the server. Tapping
 * a row opens PersonalDataActivity with that row's uid.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fangtao.ftlibrary.activity.FBaseActivity
import com.orhanobut.logger.Logger
import com.ohmerhe.kolley.request.Http
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.HaoyoutixingAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.TuisongListModel
import com.taotao.kuoyue.model.TuisongModel
import kotlinx.android.synthetic.main.haoyoutixing_activity.*

import java.nio.charset.Charset
import java.util.ArrayList

class KuoyueqianbaoActivity : FBaseActivity() {
    lateinit var adapter: HaoyoutixingAdapter
    /**
     * Holds the most recently parsed page, and its current_page decides the next page requested.
     * Until the first response arrives, it is an empty TuisongModel.
     */
    var model = TuisongModel()
    var list = ArrayList<TuisongListModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.haoyoutixing_activity)

        // Must run before initData because onSuccess uses the lateinit adapter.
        initView()

        initData(1)
    }

    fun initView() {
        head_title.text = "扩约钱包"
        head_right.visibility = View.GONE
        head_title.setOnClickListener {
            finish()
        }
         adapter = HaoyoutixingAdapter(this, list)
        listview.setAdapter(adapter)
        // If the last response reported current_page 2, this requests page 3.
        listview.setOnLoadMoreListener {
//            加载更多
            initData(model.current_page.toInt()+1)}

        listview.setOnItemClickListener{ parent, view ,position, id->
            var intent=Intent(this,PersonalDataActivity::class.java)
            intent.putExtra("uid",list.get(position).uid)
            startActivity(intent)
        }
    }


    fun initData(page:Int) {
        Http.post {
            url = FConfig.baseUrl +"user/eventlist?token="  + FPublic.getToken(this@KuoyueqianbaoActivity)
            params {

                "event" - ("dynamic.reward,friend.reward")
                "page" - (page.toString())

            }
            onSuccess {
                val jsonStr = String(it, Charset.defaultCharset())
                Logger.json(jsonStr)
                // This local model shadows the field; only its code and errmsg are read here.
                val model = FJson.jpublic(jsonStr)
                when (model.code) {
                    0 -> {

                        this@KuoyueqianbaoActivity.model=FJson.tuisong(jsonStr)
                        // Pages are only appended, never cleared, so the list grows with each
                        // loaded page.
                        list.addAll(this@KuoyueqianbaoActivity.model.data)
                        adapter.notifyDataSetChanged()
                    }

                    else -> {
                        FshowDialog(model.errmsg)
                    }
                }
            }
            onFail {
                Logger.e(it.message.toString())
            }
            onStart {
                FshowLoading()
            }
            // Hides the loading dialog and ends the list's load-more state.
            onFinish {
                FdismissLoading()
                listview.setLoadCompleted()
            }
        }
    }
}
