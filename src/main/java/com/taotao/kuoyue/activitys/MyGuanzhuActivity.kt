/*
 * Shows a paged list of users the current user follows, fetched by posting a page number to the
 * friend/follow endpoint. onCreate styles the status bar, initClick binds the adapter to the
 * shared `list`, and then initData(1) loads the first page. Each successful response replaces
 * `model` and appends its rows to `list`. Load-more reads model.current_page to request the next
 * page. Tapping a row opens PersonalDataActivity with that row's tid as "uid".
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.VolleyError
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.fangtao.ftlibrary.view.FLoadMoreListView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.MyGuanzhuAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.MyGuanzhuListModel
import com.taotao.kuoyue.model.MyGuanzhuModel
import crossoverone.statuslib.StatusUtil
import java.nio.charset.Charset

class MyGuanzhuActivity : FBaseActivity() {
    lateinit var adapter  : MyGuanzhuAdapter
    /**
     * Each loaded page is appended here and nothing here clears it, so rows stay in load order;
     * the adapter is built on this same instance.
     */
    var list = ArrayList<MyGuanzhuListModel>()

    /**
     * Holds only the latest page response; its current_page string decides which page load-more
     * asks for next.
     */
    var model = MyGuanzhuModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myfensi_activity)
        //修改状态栏背景颜色为透明
        StatusUtil.setUseStatusBarColor(
            this,
            0,
            Color.WHITE
        )
        //修改状态栏文字颜色为黑色
        StatusUtil.setSystemStatus(
            this,
            false,
            true
        )
        initClick()
        initData(1)
    }
    private fun initClick() {
        findViewById<TextView>(R.id.head_title).setText("我关注的")
        findViewById<ImageView>(R.id.head_right).visibility= View.GONE
        findViewById<ImageView>(R.id.head_left).setOnClickListener {
            finish()
        }
        adapter = MyGuanzhuAdapter(this,list)
        findViewById<FLoadMoreListView>(R.id.listview).adapter=adapter
        findViewById<FLoadMoreListView>(R.id.listview).setOnLoadMoreListener {
            // For example, once page 2 has loaded, current_page "2" makes the next request ask for
            // page 3.
            var page = model.current_page
            initData(Integer.parseInt(page)+1)
        }
        findViewById<FLoadMoreListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            var intent = Intent(this@MyGuanzhuActivity, PersonalDataActivity::class.java)
            intent.putExtra("uid",list.get(position).tid)
            startActivity(intent)
        }
    }


    private fun initData(tag: Int) {
        Http.post {
            // The token travels in the query string, while the page number goes as a form
            // parameter.
            url = FConfig.baseUrl + "friend/follow?token=" + FPublic.getToken(this@MyGuanzhuActivity)

            params {
                "page" - "$tag"
            }

            onSuccess { result: ByteArray ->
                var str= String(result, Charset.defaultCharset())
                Logger.json(str)
                // The reply is parsed generically first; only code 0 is parsed again as the follow
                // list, and any other code shows errmsg.
                val model = FJson.jpublic(str)
                if (model.code == 0) {
                    var mmodel = FJson.myguanzhu(str)
                    this@MyGuanzhuActivity.model=mmodel
                    list.addAll(mmodel.data)
                    adapter.notifyDataSetChanged()
                } else {
                    FshowDialog(model.errmsg)
                }
            }

            onFail { error: VolleyError ->
                FshowDialog(error.message)
            }
            onStart{
                FshowLoading()
            }

            // Runs when the request ends, hiding the indicator shown in onStart and marking the
            // list's load as completed.
            onFinish {
                FdismissLoading()
                findViewById<FLoadMoreListView>(R.id.listview).setLoadCompleted()
            }

        }
    }

}
