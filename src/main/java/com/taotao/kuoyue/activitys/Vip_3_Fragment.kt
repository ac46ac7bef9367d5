/*
 * Presents another VIP promotion screen that inflates vip_3_fragment, links its open button to
 * VipPayActivity, and asks the server for ad banners. mView must be inflated before initClick
 * reads it, and the banner is fetched once per view creation. A reply with result code 0 has its
 * ad list parsed, and the first image is put into the banner view.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FFragment
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class Vip_3_Fragment : FFragment() {

    /**
     * Holds the inflated layout; it is lateinit, so touching it before onCreateView assigns it
     * throws.
     */
    lateinit var mView: View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.vip_3_fragment, container, false)
        initClick()
        getBannerimg()
        return mView
    }

    fun initClick(){
        mView.findViewById<ImageView>(R.id.kaitongvip).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(activity,VipPayActivity::class.java)
                startActivity(intent)
            }

        })
    }

    fun getBannerimg(){
        Http.post {
            // The token is read through activity!!, which throws when the fragment has no
            // activity.
            url = FConfig.baseUrl+ "config/ad?token="+FPublic.getToken(activity!!)
            params {
                "code" - "01"
            }
            onSuccess {
                var string_result: String = String(it, Charset.defaultCharset())
                Logger.json(string_result)
                var jpublic = FJson.jpublic(string_result)
                // Replies with a nonzero code are ignored, with no error shown.
                when (jpublic.code) {
                    0 -> {
                        var arrayList = FJson.ad(string_result)
                        // An empty ad list, or a view already gone when the reply arrives, shows
                        // nothing.
                        if (arrayList.isNotEmpty() && view != null) Glide.with(activity!!)
                            .load(arrayList[0].images)
                            .thumbnail(0.2f).into(view!!.findViewById<ImageView>(R.id.guanggao))
                    }
                }
            }
        }
    }
}
