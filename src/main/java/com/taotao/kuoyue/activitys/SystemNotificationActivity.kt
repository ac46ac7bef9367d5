/*
 * Shows a screen of system notifications filled with ten locally generated entries. onCreate
 * styles the status bar, then calls initClick before initData. initClick sets up the header and
 * attaches the adapter to the shared list, so the adapter exists before initData adds entries and
 * calls notifyDataSetChanged on it.
 */
package com.taotao.kuoyue.activitys

import android.os.Bundle
import android.view.View

import com.fangtao.ftlibrary.activity.FBaseActivity
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.SystemNotificationAdapter
import com.taotao.kuoyue.model.SystemNotificationModel

import crossoverone.statuslib.StatusUtil

import kotlinx.android.synthetic.main.systemnotification_activity.*

class SystemNotificationActivity: FBaseActivity() {

    // The adapter is given this same list, so entries added here appear in the ListView once the
    // adapter is notified.
    var list =arrayListOf<SystemNotificationModel>()
    lateinit var adapter: SystemNotificationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.systemnotification_activity)
        StatusUtil.setUseStatusBarColor(this, 0x00000000, 0xFFFFFFFF.toInt());
        StatusUtil.setSystemStatus(this, false, true);
        initClick()
        initData()
    }

    fun initClick() {
        head_left.setOnClickListener {
            finish()
        }
        head_title.text = "系统通知"
        head_right.visibility = View.GONE
        adapter=SystemNotificationAdapter(this,list)
        listview.adapter = adapter

    }

    fun initData(){
        // Builds ten entries with ids "1" to "10"; each title and content ends with its index.
        for (i in  1..10) {
            var model=SystemNotificationModel().apply {
                id=i.toString()
                title="系统通知消息${i}"
                time="2018/07/${i}"
                content="您搜索了海报banner,千库网为设计师提供banner各种尺寸下载,高清的banner图片、banner素材、banner广告、banner设计,千库网是一个方便实用的淘宝图片设计网站……${i}"
            }
            list.add(model)

            adapter.notifyDataSetChanged()

        }
    }


}
