/*
 * Shows a paged list of friend reminders (friend.fans and friend.notice events), fetched by POST
 * with the user's token. Tapping a row opens that person's profile page. onCreate loads page 1.
 * Each load-more asks for the page after model.current_page, and each successful response replaces
 * model and appends its rows to list, which the adapter displays.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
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

class HaoyoutixingActivity : FBaseActivity() {
    lateinit var adapter: HaoyoutixingAdapter
    /**
     * Holds the latest successful page response; its current_page sets the next page number.
     */
    var model = TuisongModel()
    /**
     * Shared with the adapter and only appended to, so pages accumulate.
     */
    var list = ArrayList<TuisongListModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.haoyoutixing_activity)
        initView()
        initData(1)

    }

    fun initView() {
        (findViewById(R.id.head_title) as TextView).text = "好友提醒"
        findViewById<View>(R.id.head_right).visibility = View.GONE
        (findViewById(R.id.head_title) as TextView).setOnClickListener {
            finish()
        }

        adapter = HaoyoutixingAdapter(this, list)
        (findViewById(R.id.listview) as FLoadMoreListView).setOnLoadMoreListener {
            // For example, once page 1 has loaded, current_page is "1", so page 2 is requested.
            initData(model.current_page.toInt() + 1)
        }
        (findViewById(R.id.listview) as FLoadMoreListView).adapter = adapter
        (findViewById(R.id.listview) as FLoadMoreListView).setOnItemClickListener { parent, view, position, id ->
            var intent = Intent(this, PersonalDataActivity::class.java)
            // This local model shadows the page-response field.
            var model = list[position]
            intent.putExtra("uid", model.uid)
            startActivity(intent)

        }


    }

    fun initData(page: Int) {

        Http.post {
            url = FConfig.baseUrl + "user/eventlist?token=" + FPublic.getToken(this@HaoyoutixingActivity)
            params {
                "event" - "friend.fans,friend.notice"
                "page" - page.toString()
            }
            onSuccess { bytes ->
                val s = String(bytes, Charset.defaultCharset())
                Logger.json(s)
                val model1 = FJson.jpublic(s)
                // Code 0 means success. On any other code the server's errmsg is shown and the
                // list is left unchanged.
                if (model1.code == 0){
                    // Replaced only on success, so after a failed load the next load-more asks for
                    // the same page again.
                    model = FJson.tuisong(s)

                    list.addAll(model.data)
                    adapter.notifyDataSetChanged()
                }else{
                    FshowDialog(model1.errmsg)
                }
            }
            // A network failure is only logged: no dialog appears and the list keeps its rows.
            onFail { error ->
                Logger.e(error.message.toString())
            }

            onStart {
                FshowLoading()
            }
            // Runs after both success and failure, so the list view's loading state always ends.
            onFinish {
                FdismissLoading()
                (findViewById(R.id.listview) as FLoadMoreListView).setLoadCompleted()
            }
        }

    }
}
