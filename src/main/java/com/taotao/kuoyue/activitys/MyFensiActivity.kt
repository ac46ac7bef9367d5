/*
 * Shows a paged list of the current user's fans. The screen sets up its header and list, then
 * posts page numbers to the "friend/fans" endpoint and appends each page's entries to a shared
 * list that the adapter renders. The last parsed response is kept in model, and its current page
 * decides which page the next load-more request asks for. Tapping a row opens PersonalDataActivity
 * with that entry's tid passed as "uid".
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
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
import com.taotao.kuoyue.adapter.MyFensiAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.MyFensiListModel
import com.taotao.kuoyue.model.MyFensiModel
import crossoverone.statuslib.StatusUtil
import java.nio.charset.Charset

class MyFensiActivity : FBaseActivity() {
    /**
     * Replaced on each successful response; the load-more handler reads its current page to choose
     * the next page.
     */
    var model = MyFensiModel()
    /**
     * The adapter renders this same list. Pages are only appended to it, so the position from an
     * item click indexes straight into it.
     */
    var list = ArrayList<MyFensiListModel>()
    lateinit var adapter: MyFensiAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myfensi_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        // Must run before initData, because the success callback calls notifyDataSetChanged on the
        // adapter that initClick assigns.
        initClick()
        initData(1)
    }

    private fun initClick() {
        findViewById<TextView>(R.id.head_title).text = "我的粉丝"
        val right = findViewById<ImageView>(R.id.head_right)
        right.visibility = View.GONE
        val head_left = findViewById<ImageView>(R.id.head_left)
        head_left.setOnClickListener { finish() }
        adapter = MyFensiAdapter(this, list)
        findViewById<FLoadMoreListView>(R.id.listview).setAdapter(adapter)
        // Asks for the page after the last one received; for example, a current page of "2"
        // requests page 3.
        findViewById<FLoadMoreListView>(R.id.listview).setOnLoadMoreListener { initData(model.getCurrent_page()!!.toInt() + 1) }
        findViewById<FLoadMoreListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            val intent = Intent(this@MyFensiActivity, PersonalDataActivity::class.java)
            intent.putExtra("uid", list.get(position).getTid())
            startActivity(intent)
        }
    }

    private fun initData(page: Int) {
        Http.post { url = FConfig.baseUrl + "friend/fans?token=" + FPublic.getToken(this@MyFensiActivity)
            params {
                "page" - page.toString()
            }
            onSuccess {
                val json = String(it, Charset.defaultCharset())
                Logger.json(json)
                val fJson = FJson.jpublic(json)
                // Code 0 means success. The body is parsed twice: first for the status fields,
                // then into the full model.
                if (fJson.code == 0) {
                    model = FJson.myfensi(json)
                    list.addAll(model.data)
                    adapter.notifyDataSetChanged()
                } else {
                    FshowDialog(fJson.errmsg)
                }
            }
            onFail {
                FshowDialog(it.message)
            }
            onStart {
                FshowLoading()
            }
            onFinish {
                FdismissLoading()
                // Marks the load as complete so the list can trigger another load-more.
                findViewById<FLoadMoreListView>(R.id.listview).setLoadCompleted()
            }
        }
    }
}
