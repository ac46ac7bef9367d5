/*
 * Shows the user's saved rooms as a paged list and lets them delete entries. onCreate sets up the
 * header and list, then loads page 1. Each load posts location and page number, appends the parsed
 * rows to the shared list behind the adapter, and keeps the response in model so scrolling to the
 * end asks for the next page. A successful delete clears the list and reloads page 1 once the
 * dialog button is pressed. initClick must run before initData, because initData uses adapter.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.MyShoucangAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.MyShoucangListModel
import com.taotao.kuoyue.model.MyShoucangModel
import crossoverone.statuslib.StatusUtil
import java.nio.charset.Charset

class MyShoucangActivity : FBaseActivity() {

    lateinit var adapter: MyShoucangAdapter
    /**
     * This same instance is handed to the adapter and only changed in place, so
     * notifyDataSetChanged picks up every addition or clear.
     */
    var list: ArrayList<MyShoucangListModel> = ArrayList<MyShoucangListModel>()
    /**
     * Holds the most recent page response; its current_page decides which page the next load-more
     * requests.
     */
    var model: MyShoucangModel = MyShoucangModel();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myfensi_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        initClick()
        initData(1)
    }

    private fun initClick() {
        findViewById<TextView>(R.id.head_title).setText("我的收藏")
        findViewById<ImageView>(R.id.head_right).visibility = View.GONE
        findViewById<ImageView>(R.id.head_left)!!.setOnClickListener {
            finish()
        }
        findViewById<FLoadMoreListView>(R.id.listview).setOnLoadMoreListener {
            // For example, after page 2 has loaded this requests page 3; a failed or error
            // response leaves model unchanged, so the same page is asked for again.
            initData(model.current_page.toInt() + 1)
        }
        adapter = MyShoucangAdapter(this@MyShoucangActivity, list)
        findViewById<FLoadMoreListView>(R.id.listview).adapter = adapter
        findViewById<FLoadMoreListView>(R.id.listview).divider = ColorDrawable(Color.parseColor("#fdf0f2"))
    }

    fun initData(i: Int) {
        Http.post {
            url = FConfig.baseUrl + "room/follows" + "?token=" + FPublic.getToken(this@MyShoucangActivity)
            params {
                "lng" - MyApp.lng
                "lat" - MyApp.lat
                "page" - i.toString()
            }
            onSuccess {
                it.toString(Charset.defaultCharset()).let {
                    Logger.json(it)
                    val jpublic = FJson.jpublic(it)
                    if (jpublic.code == 0) {
                        model = FJson.myshoucang(it)
                        // Rows are appended rather than replaced, so pages accumulate; a fresh
                        // list needs a clear first.
                        list.addAll(model.data)
                        adapter.notifyDataSetChanged()
                    } else {
                        FshowDialog(jpublic.errmsg)
                    }
                }
            }
            onFail { error -> Logger.e(error.message.toString()) }
            onStart { FshowLoading() }
            // Runs after success or failure alike, releasing the list so it can fire another
            // load-more.
            onFinish { FdismissLoading();findViewById<FLoadMoreListView>(R.id.listview).setLoadCompleted(); }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Asks the server to delete the saved room with this room_uuid and shows the server's reply.
     */
    fun shanchu(room_uuid: String) {
        Http.post {
            url = FConfig.baseUrl + "room/del" + "?token=" + FPublic.getToken(this@MyShoucangActivity)
            params {
                "room_uuid" - room_uuid
            }
            onSuccess {
                it.toString(Charset.defaultCharset()).let {
                    Logger.json(it)
                    val jpublic = FJson.jpublic(it)
                    if (jpublic.code == 0) {
                        AlertDialog.Builder(this@MyShoucangActivity).setTitle("温馨提示").setMessage(jpublic.msg)
                            .setNegativeButton("确定", DialogInterface.OnClickListener { dialog, which ->
                                list.clear()
                                initData(1)
                            })
                            .show()
                    } else {
                        FshowDialog(jpublic.errmsg)
                    }
                }
            }
            onFail { error -> Logger.e(error.message.toString()) }
            onStart { FshowLoading() }
            onFinish { FdismissLoading() }
        }
    }
}
