/*
 * Shows the membership intro page, with a button that opens VipPayActivity and an ad banner loaded
 * from the server. onCreateView inflates the layout into mView before it calls initClick and
 * getBannerimg, because both read their views through mView. The banner request posts ad code "01"
 * with the user token.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FFragment
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import kotlinx.android.synthetic.main.vip_1_fragment.view.*
import java.nio.charset.Charset

class Vip_1_Fragment : FFragment() {
    lateinit var mView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.vip_1_fragment, container, false)
        initClick()
        getBannerimg()
        return mView
    }

    fun initClick() {
        mView.kaitongvip.setOnClickListener {
            var intent = Intent(activity, VipPayActivity::class.java)
            startActivity(intent)
        }
    }

    fun getBannerimg() {
        Http.post {
            // activity!! requires the fragment to be attached when this runs; it is called from
            // onCreateView.
            url = FConfig.baseUrl + "config/ad?token=" + FPublic.getToken(activity!!)
            params {
                "code" - "01"
            }

            onSuccess {
                var json = String(it, Charset.defaultCharset())
                Logger.json(json)
                var model = FJson.jpublic(json)
                // Only a code-0 reply loads an image, and only the first ad entry is used. Other
                // codes, an empty ad list, a view already gone and failed requests leave guanggao
                // unchanged.
                if (model.code == 0) {
                    // The ad list is parsed again from the same raw JSON that gave the code.
                    var datas = FJson.ad(json)
                    if (datas.isNotEmpty() && view != null) Glide.with(activity!!)
                        .load(datas[0].images)
                        .thumbnail(0.2f)
                        .into(view!!.guanggao)
                }
            }
        }
    }
}
