/*
 * Shows the details of one event passed in by the launching screen, with its title, cover image,
 * merchant address, time range, text description and a grid of description images. onCreate copies
 * every string extra from the intent into the fields, and only then calls initClick, which reads
 * those fields to fill the views and set up the back and share buttons. The share button chooses
 * between two share calls depending on whether the stored user is the one whose uid came with the
 * intent.
 */
package com.taotao.kuoyue.activitys

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.fangtao.ftlibrary.view.FGridView
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.GridViewAdapter2
import com.taotao.kuoyue.json.FJson

import crossoverone.statuslib.StatusUtil

class HuodongInfoActivity: FBaseActivity() {
    /**
     * Each field starts empty and is overwritten from the intent in onCreate before initClick
     * reads it.
     */
    var mch_uuid = ""
    var ac_title = ""
    var ac_start = ""
    var ac_end = ""
    var ac_cover = ""
    var ac_imgdesc = ""
    var ac_txtdesc = ""
    var ac_uuid = ""
    var mch_addr = ""
    var uid = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duodonginfo_activity)
        StatusUtil.setUseStatusBarColor(this, Color.TRANSPARENT,Color.WHITE )
        StatusUtil.setSystemStatus(this, false, true)
        // Every extra read here must be present, because getStringExtra gives null for a missing
        // key and assigning that to these non-null String fields fails at runtime.
        mch_uuid = intent.getStringExtra("mch_uuid")
        ac_title = intent.getStringExtra("ac_title")
        ac_uuid = intent.getStringExtra("ac_uuid")
        ac_start = intent.getStringExtra("ac_start")
        ac_end = intent.getStringExtra("ac_end")
        ac_cover = intent.getStringExtra("ac_cover")
        ac_imgdesc = intent.getStringExtra("ac_imgdesc")
        ac_txtdesc = intent.getStringExtra("ac_txtdesc")
        mch_addr = intent.getStringExtra("mch_addr")
        uid = intent.getStringExtra("uid")
        StatusUtil.setUseStatusBarColor(this, Color.TRANSPARENT,Color.WHITE )
        StatusUtil.setSystemStatus(this, true, false)
        initClick()
    }


    /**
     * Must run after the fields are filled, since every view text, the cover URL and the image
     * list come straight from them.
     */
    fun initClick(){
        val hdtitle = findViewById<TextView>(R.id.hdtitle)
        hdtitle.text = ac_title
        val head_title = findViewById<TextView>(R.id.head_title)
        head_title.text = ac_title
        val head_left = findViewById<ImageView>(R.id.head_left)
        head_left.setOnClickListener {
            finish()
        }
        val head_right = findViewById<ImageView>(R.id.head_right)
        head_right.setImageResource(R.mipmap.share_999999)
        val head = findViewById<ImageView>(R.id.head)
        Glide.with(this)
                .load(ac_cover)
                .into(head)
        val sjdz = findViewById<TextView>(R.id.sjdz)
        sjdz.text = "商家地址:"+mch_addr
        val hdsj = findViewById<TextView>(R.id.hdsj)
        hdsj.text = "活动时间:"+ac_start+" - "+ac_end
        val xiangqing = findViewById<TextView>(R.id.xiangqing)
        xiangqing.text = ac_txtdesc
        var goods_imgs:ArrayList<String> = arrayListOf()
        // A value such as "a.jpg,b.jpg" yields two grid entries, while an empty string still
        // yields one empty entry.
        val data:List<String> = ac_imgdesc.split(",")
        for (item in data) {
            goods_imgs.add(item)
        }
        val gva = GridViewAdapter2(this, goods_imgs)

        val fgv: FGridView = findViewById(R.id.fgv)
        fgv.setAdapter(gva)
        // The publisher of the activity shares with a different mode flag
        head_right.setOnClickListener {
             // The stored user info is read again on each tap, not cached when the screen opens.
             val userInfo = FJson.userInfo(this, FPublic.getData(FConfig.fileName_UserInfo, this))
            // The uid from the intent is compared with the stored user's uid.
            if(userInfo.uid == uid){
                FPublic.share(this,ac_uuid,"3",ac_title,ac_txtdesc,1)
            }else{
                FPublic.share(this,ac_uuid,"3",ac_title,ac_txtdesc)
            }

        }
    }

}
