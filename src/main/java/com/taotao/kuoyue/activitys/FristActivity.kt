/*
 * Entry screen with two choices: the login image opens LoginActivity and the "join now" text opens
 * RegisterActivity. Neither click finishes this activity, so pressing back returns here.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.taotao.kuoyue.R
import crossoverone.statuslib.StatusUtil

class FristActivity : FBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frist_activity)
        StatusUtil.setUseStatusBarColor(this, Color.TRANSPARENT, Color.WHITE);
        StatusUtil.setSystemStatus(this, false, true);
        initClick()

    }

    /**
     * Must run after setContentView, because the views it looks up come from the inflated layout.
     */
    fun initClick() {
        (findViewById(R.id.login) as ImageView).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        (findViewById(R.id.xianzaijiaru) as TextView).setOnClickListener {

            startActivity(Intent(this, RegisterActivity::class.java))
        }
    }
}
