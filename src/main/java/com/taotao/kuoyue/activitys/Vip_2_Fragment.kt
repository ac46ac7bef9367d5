/*
 * Shows a VIP promotion page with a button that opens VipPayActivity and an ad banner loaded from
 * the server. onCreateView inflates the layout into mView, then wires the button, then sends the
 * banner request, and returns the view. initClick depends on mView being set first. The request
 * carries the user token in the URL and code "01". On a zero result code, the first ad's image
 * goes into the banner.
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

class Vip_2_Fragment : FFragment() {
    /**
     * Assigned in onCreateView; any read before that throws, since it is lateinit.
     */
    lateinit var mView: View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.vip_2_fragment, container, false)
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
            // activity!! throws if no activity is attached; this call is made from onCreateView,
            // where one is attached.
            url = FConfig.baseUrl+ "config/ad?token="+FPublic.getToken(activity!!)
            params {
                "code" - "01"
            }
            onSuccess {
                var string_result: String = String(it, Charset.defaultCharset())
                Logger.json(string_result)
                var jpublic = FJson.jpublic(string_result)
                // Any result code other than 0 is dropped silently, so the banner stays empty.
                when (jpublic.code) {
                    0 -> {
                        var arrayList = FJson.ad(string_result)
                        // Only the first ad entry is shown; an empty list, or a view destroyed
                        // before the response, shows nothing. Thumbnail 0.2f shows a fifth-size
                        // preview first.
                        if (arrayList.isNotEmpty() && view != null) Glide.with(activity!!).load(arrayList[0].images).thumbnail(0.2f).into(view!!.findViewById<ImageView>(R.id.guanggao))
                    }
                }
            }
        }
    }
}
