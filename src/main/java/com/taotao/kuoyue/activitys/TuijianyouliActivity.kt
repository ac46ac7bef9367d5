/*
 * Shows the referral-reward screen: onCreate inflates the layout, colours the status bar white,
 * then initClick sets up the shared header and wires four entries to other activities. initClick
 * has to run after setContentView, because the synthetic view references only resolve once the
 * layout is inflated.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.R
import crossoverone.statuslib.StatusUtil
import kotlinx.android.synthetic.main.tuijianyouli_activity.*

class TuijianyouliActivity:FBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tuijianyouli_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(
           this,
            true,
            false
        )
        initClick()
    }
    fun initClick(){
        head_left.setOnClickListener { finish() }
        head_left.setImageResource(R.mipmap.back_white)
        head_title.text = "推荐有奖"
        head_title.setTextColor(Color.parseColor("#ffffff"))
        // Only the back button and title are used in this header, so the right-hand slot is
        // removed.
        head_right.visibility = View.GONE
        wodetuandui.setOnClickListener {
            startActivity(Intent(this,WodetuanduiActivity::class.java))
        }
        shouyi.setOnClickListener {
            startActivity(Intent(this,MyWalletActivity::class.java))
        }
        zhuanjinbi.setOnClickListener {
            startActivity(Intent(this,FenxiangerweimaActivity::class.java))
        }
        guize.setOnClickListener {
            // The rules page is opened in HtmlActivity, with its address and header title passed
            // as extras keyed "url" and "title".
            val intent = Intent(this,HtmlActivity::class.java)
            intent.putExtra("url",FConfig.jinbiguizeUrl)
            intent.putExtra("title","金币规则")
            startActivity(intent)

        }
    }
}
