/*
 * Shows a list of notifications under the header title set in initClick. initClick must run before
 * initData, because it creates the adapter over the shared list field. initData then fills that
 * list with ten sample entries and refreshes the adapter.
 */
package com.taotao.kuoyue.activitys

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.MutualNotificationAdapter
import com.taotao.kuoyue.model.MutualNotificationModel
import crossoverone.statuslib.StatusUtil
import kotlinx.android.synthetic.main.mutualnotification_activity.*

class MutualNotificationActivity : FBaseActivity() {
    // The same list instance is handed to the adapter, so adding to it and calling
    // notifyDataSetChanged updates the view without a new adapter.
    var list = ArrayList<MutualNotificationModel>()
    lateinit var adapter: MutualNotificationAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mutualnotification_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        initClick()
        initData()
    }

    fun initClick() {
        head_left.setOnClickListener {
            finish()
        }
        head_title.setText("互助通知")
        head_right.visibility = View.GONE
        adapter = MutualNotificationAdapter(this, list)
        listview.setAdapter(adapter)
    }

    // Fills the list with sample notifications
    fun initData() {
        // Builds ten entries with ids "1" to "10" and titles numbered the same way; every other
        // field is fixed text.
        for (n in 1..10) {
            val model = MutualNotificationModel()
            model.id = n.toString()
            model.name = "李明"
            model.time = "上午 10:21"
            model.dianzan = "点赞了"
            model.title = "点赞${n}"
            model.content = "给您的“冬至快乐，你家乡今天吃什么？” "
            list.add(model)
        }
        // Needed because the items were added after the adapter was attached to listview.
        adapter.notifyDataSetChanged()
    }
}
