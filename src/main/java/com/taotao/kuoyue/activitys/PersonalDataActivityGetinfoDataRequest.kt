/*
 * Fetches the profile of the user whose uid the owner activity holds, sending the current
 * location, and fills the activity's header, counters and details from the reply. When the code is
 * 0, the parsed model is stored on owner.infomodel before any view reads it. Any other code shows
 * the server's errmsg in a dialog. The loading indicator is shown at start and dismissed at
 * finish.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.utils.GlideCircleTransform
import java.nio.charset.Charset

internal class PersonalDataActivityGetinfoDataRequest(private val owner: PersonalDataActivity) : (RequestWrapper) -> Unit {
    override fun invoke(request: RequestWrapper) {
        request.url = FConfig.baseUrl + "user/getuserinfo?token=${FPublic.getToken(owner)}"
        // Sends the viewed uid plus the app-wide lng and lat values as they are when the request
        // is built.
        request.params {
            "uid" - owner.uid
            "lng" - MyApp.lng
            "lat" - MyApp.lat
        }
        request.onSuccess { bytes ->
            val result = String(bytes, Charset.defaultCharset())
            Logger.json(result)
            // Only the common envelope is parsed first; the full friend model is parsed from the
            // same text only when code is 0.
            val pubModel = FJson.jpublic(result)
            if (pubModel.code == 0) {
                owner.infomodel = FJson.friendinfo(result)
                // Shows a thumbnail at a fifth of the size first, and crops the photo with
                // GlideCircleTransform into the head image.
                Glide.with(owner).load(owner.infomodel.photo).thumbnail(0.2F)
                        .transform(GlideCircleTransform(owner)).into(owner.findViewById(R.id.head_img) as FRoundImageView)
                // A level other than "1", "2" or "3" leaves the level icon unchanged.
                when (owner.infomodel.level) {
                    "1" -> (owner.findViewById(R.id.level) as ImageView).setImageResource(R.mipmap.vip1_icon)
                    "2" -> (owner.findViewById(R.id.level) as ImageView).setImageResource(R.mipmap.vip2_icon)
                    "3" -> (owner.findViewById(R.id.level) as ImageView).setImageResource(R.mipmap.vip3_icon)
                }
                (owner.findViewById(R.id.head_title) as TextView).text = owner.infomodel.nick
                (owner.findViewById(R.id.name) as TextView).text = owner.infomodel.nick
                (owner.findViewById(R.id.juli) as TextView).text = owner.infomodel.range
                (owner.findViewById(R.id.guanzhushu) as TextView).text = owner.infomodel.follow_num
                (owner.findViewById(R.id.zanshu) as TextView).text = owner.infomodel.laud
                (owner.findViewById(R.id.fensishu) as TextView).text = owner.infomodel.fans
                (owner.findViewById(R.id.dianhua) as TextView).text = "昵称:" + owner.infomodel.nick
                (owner.findViewById(R.id.zhuceshijian) as TextView).text = "注册时间:" + owner.infomodel.regtime
                // Any sex value other than "0", including an empty one, gets the female icon and
                // text.
                if (owner.infomodel.sex == "0") {
                    (owner.findViewById(R.id.seximg) as ImageView).setImageResource(R.mipmap.nan_icon)
                    (owner.findViewById(R.id.xingbie) as TextView).text = "性别:男"
                } else {
                    (owner.findViewById(R.id.seximg) as ImageView).setImageResource(R.mipmap.nv_icon)
                    (owner.findViewById(R.id.xingbie) as TextView).text = "性别:女"
                }
                // A user without a shop has an empty mch_uuid, so the shop entry is hidden.
                if (owner.infomodel.mch_uuid.isNullOrEmpty()) {
                    (owner.findViewById(R.id.dianpu) as TextView).visibility = View.GONE
                }

                // Comparing against the locally stored user comes first, so your own profile
                // always shows the edit icon whatever the follow flag says.
                if (owner.uid == FData.userInfo(owner).uid) {
                    (owner.findViewById(R.id.head_right) as ImageView).setImageResource(R.mipmap.bianji)
                } else if (owner.infomodel.follow == "0") {//0未关注1已关注
                    (owner.findViewById(R.id.head_right) as ImageView).setImageResource(R.mipmap.pd_guanzhu)
                } else {
                    (owner.findViewById(R.id.head_right) as ImageView).setImageResource(R.mipmap.pd_guangzhu_a)
                }
            } else {
                owner.FshowDialog(pubModel.errmsg)
            }
        }
        // Failures are only logged, so the views keep whatever they showed before.
        request.onFail { error ->
            Logger.e(error.message.toString())
        }
        request.onStart {
            owner.FshowLoading()
        }
        request.onFinish {
            owner.FdismissLoading()
        }
    }
}
