/*
 * Shows a screen whose header is titled 提现, with the right header icon hidden and the left icon
 * finishing the activity. The screen keeps no state, reads no extras and makes no requests.
 */
package com.taotao.kuoyue.activitys

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.taotao.kuoyue.R
import crossoverone.statuslib.StatusUtil

class Addbankcard4Activity : FBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addbankcard4_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        initClick()
    }

    private fun initClick() {

        val head_title = findViewById<TextView>(R.id.head_title)
        head_title.setText("提现")

        val head_right = findViewById<ImageView>(R.id.head_right)
        head_right.setVisibility(View.GONE)


        // Finishing returns to whichever activity is below this one in the back stack.
        val head_left = findViewById<ImageView>(R.id.head_left)
        head_left.setOnClickListener { v -> finish() }
    }
}
