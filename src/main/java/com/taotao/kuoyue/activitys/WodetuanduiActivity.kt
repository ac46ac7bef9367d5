/*
 * Shows the user's team members for a chosen level in a list and re-fetches whenever one of three
 * level tabs is tapped. Each tab resets the tab colours, highlights itself, empties the list, sets
 * the level and calls initData. initData posts the level to the team endpoint and appends the
 * parsed members to the list shared with the adapter. A loading indicator covers each request.
 */
package com.taotao.kuoyue.activitys

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.fangtao.ftlibrary.activity.FBaseActivity
import com.orhanobut.logger.Logger
import com.ohmerhe.kolley.request.Http
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.WodetuanduiAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.WdtdListModel

import kotlinx.android.synthetic.main.wodetuandui_activity.*

class WodetuanduiActivity : FBaseActivity() {

    lateinit var adapter: WodetuanduiAdapter
    // This is the same list instance handed to the adapter, so adding to it and notifying the
    // adapter updates the view.
    var list = arrayListOf<WdtdListModel>()


    // Sent as the "level" parameter; its starting value of "1" means the first fetch asks for
    // level 1.
    var level = "1"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodetuandui_activity)
        this.initClick()
        // initClick must run first, because the success callback uses the lateinit adapter it
        // creates.
        this.initData()
    }


    fun initClick(){
        head_right!!.visibility= View.GONE
        head_title.text = "我的团队"
        head_left.setOnClickListener { finish() }
        adapter= WodetuanduiAdapter(this@WodetuanduiActivity,list)
        listview.adapter=adapter

        yiji.setOnClickListener {
            clearStyle()
            yiji.setTextColor(Color.parseColor("#fd4060"))
            // Cleared before fetching because onSuccess appends with addAll; without this, members
            // from different levels would pile up.
            list.clear()
            level="1"
            initData()
        }
        erji.setOnClickListener {
            clearStyle()
            erji.setTextColor(Color.parseColor("#fd4060"))
            list.clear()
            level="2"
            initData()
        }
        sanji.setOnClickListener {
            clearStyle()
            sanji.setTextColor(Color.parseColor("#fd4060"))
            list.clear()
            level="3"
            initData()
        }



    }



    // Resets all three tabs to grey so that only the tab clicked afterwards shows the highlight
    // colour.
    fun clearStyle(){
        yiji.setTextColor(Color.parseColor("#333333"))
        erji.setTextColor(Color.parseColor("#333333"))
        sanji.setTextColor(Color.parseColor("#333333"))

    }

    fun initData() {
        Http.post {
            url = FConfig.baseUrl + "user/team?token=" + FPublic.getToken(this@WodetuanduiActivity)
            params{
                "level" - level
            }
            onSuccess {
                val jsonString = String(it)
                Logger.json(jsonString)
                val model = FJson.jpublic(jsonString)
                // Only a code of 0 leads to the typed parse; any other code shows the server's
                // errmsg instead.
                if (model.code == 0) {
                    var model=FJson.wodetuandui(jsonString)
                    list.addAll(model.data)
                    adapter.notifyDataSetChanged()

                } else {
                    FshowDialog(model.errmsg)
                }





            }
            onFail {
                Logger.d(it.message.toString())
                // networkResponse is null when no response was received (e.g. timeout)
                Logger.e(it.networkResponse?.statusCode.toString())

            }
            onStart {
                FshowLoading()
            }

            onFinish {
                FdismissLoading()
            }


        }
    }



}
