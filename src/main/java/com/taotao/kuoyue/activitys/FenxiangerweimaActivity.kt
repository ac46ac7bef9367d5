/*
 * Shows the user's share QR code, loaded from the server's share endpoint using the stored token,
 * and saves it to the photo album on a long press. onCreate builds the URL before the image loads,
 * and the long-press handler reads that same URL. The save runs on a background thread and posts
 * its toast back to the UI thread.
 */
package com.taotao.kuoyue.activitys

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import crossoverone.statuslib.StatusUtil

class FenxiangerweimaActivity : FBaseActivity() {
    /**
     * Stays empty until onCreate assigns it; both the image load and the save use it.
     */
    var url = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fenxiangerweima_activity)
        StatusUtil.setUseStatusBarColor(this, Color.TRANSPARENT, Color.WHITE);
        StatusUtil.setSystemStatus(this, true, false);
        initClick()
        url = FConfig.baseUrl + "user/share?token=" + FPublic.getToken(this)
        // thumbnail(0.2f) shows a fifth-size preview until the full image arrives.
        Glide.with(this).load(url).thumbnail(0.2f).into(findViewById(R.id.erweima) as ImageView)
    }


    private fun initClick() {

        findViewById<View>(R.id.head_right).visibility = View.GONE
        findViewById<View>(R.id.head_left).setOnClickListener {
            finish()
        }
        (findViewById(R.id.head_left) as ImageView).setImageResource(R.mipmap.fenxiang_back)
        (findViewById(R.id.head_title) as TextView).text = "分享二维码"
        (findViewById(R.id.head_title) as TextView).setTextColor(Color.parseColor("#ffffff"))

        findViewById<View>(R.id.erweima).setOnLongClickListener {

            // Save the QR code image off the main thread; the toast follows only a save that
            // succeeded.
            Thread(Runnable {
                if (FPublic.saveImageToPhotos(this, url))
                    runOnUiThread { FshowToast("二维码已经保存到相册!!") }


            }).start()


            // Returning false reports the long click as not consumed.
            false
        }
    }


}
