/*
 * Lists the user's friends with paged loading. onCreate wires the views and requests page 1. Each
 * successful response replaces model and appends its data to list, which the adapter shares.
 * Load-more requests model.current_page + 1. A tapped item either returns that friend to the
 * caller or opens their profile, depending on the launch intent's "type" extra.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.android.volley.VolleyError
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.MyFriendsAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.MyFriendsListModel
import com.taotao.kuoyue.model.MyFriendsModel
import crossoverone.statuslib.StatusUtil
import kotlinx.android.synthetic.main.myfensi_activity.*
import java.nio.charset.Charset

class MyFriendsActivity : FBaseActivity() {
    /**
     * This is assigned in initClick. onCreate calls initClick before initData, so Onsuccess never
     * finds it uninitialized.
     */
    lateinit var adapter: MyFriendsAdapter
    /**
     * The adapter holds this same list. Pages are appended and never cleared, so results build up
     * across loads.
     */
    var list = ArrayList<MyFriendsListModel>()
    /**
     * Holds the latest page response; its current_page decides which page load-more asks for next.
     */
    var model = MyFriendsModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myfensi_activity)
        StatusUtil.setUseStatusBarColor(this, Color.TRANSPARENT, Color.WHITE);
        StatusUtil.setSystemStatus(this, false, true)
        initClick()
        initData(1)
    }

    private fun initClick() {
        head_title.text = "我的好友"
        head_right.visibility = View.GONE
        head_left.setOnClickListener {
            finish()
        }
        adapter = MyFriendsAdapter(this, list)
        listview.adapter = adapter
        listview.setOnLoadMoreListener {
            // For example, after page 3 loads, current_page "3" becomes a request for page 4.
            initData(model.current_page.toInt() + 1)
        }
        listview.setOnItemClickListener { parent, view, position, id ->
            if (intent.getStringExtra("type") == "0") {
                // This local name hides the activity's own intent property.
                var intent = Intent();
                intent.putExtra("uid", list[position].tid);
                intent.putExtra("nick", list[position].nick);
                setResult(2, intent);
                finish();
            } else {
                var intent2 = Intent(this, PersonalDataActivity::class.java)
                intent2.putExtra("uid", list[position].tid)
                startActivity(intent2)
            }


        }


    }

    private fun initData(page: Int) {
        Http.post {
            url = FConfig.baseUrl + "friend/my?token=" + FPublic.getToken(this@MyFriendsActivity)
            params {
                "page" - "${page}"
            }
            onSuccess(Onsuccess)
            onFail(OnFail)
            onStart(OnStart)
            onFinish(OnFinish)
        }
    }

    private val Onsuccess = { bytes: ByteArray ->
        val result = String(bytes, Charset.defaultCharset())
        Logger.json(result)
        val jpublic = FJson.jpublic(result)
        if (jpublic.code == 0) {
            // Replaced on every success, so current_page always tracks the most recent page.
            model = FJson.myfriends(result)
            list.addAll(model.data)
            adapter.notifyDataSetChanged()

        } else {
            FshowDialog(jpublic.errmsg)
        }
    }

    val OnFail = { error: VolleyError ->
        FshowDialog(error.message)
    }

    val OnStart = {
        FshowLoading()
    }

    val OnFinish = {
        FdismissLoading()
        listview.setLoadCompleted()

    }
}
