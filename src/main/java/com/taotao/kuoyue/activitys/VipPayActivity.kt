/*
 * Shows the signed-in user's profile, lets them pick one of three paid membership tiers and
 * submits an upgrade request with contact details. onCreate inflates the layout, then initClick
 * sets up the header, the avatar, nickname and level badge, the agreement link, the tier buttons
 * and the submit button. The tier handlers and the submit handler share the type field: a tier tap
 * resets all buttons through clearStyle, highlights its own button, shows its price and stores its
 * tier number. Submit checks three text fields, then posts them with type as the level and shows
 * the server's reply in a dialog.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.utils.GlideCircleTransform
import kotlinx.android.synthetic.main.vippay_activity.*
import java.nio.charset.Charset

class VipPayActivity : FBaseActivity() {
    /**
     * Starts at "1", so a submit before any tier tap sends level 1; each tier handler overwrites
     * it.
     */
    var type = "1"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vippay_activity)
        initClick()
    }

    fun initClick() {
        head_left.setOnClickListener {
            finish()
        }

        head_title.text = "会员支付"
        head_right.visibility = View.GONE
        Glide.with(this)
            .load(FData.userInfo(this).photo)
            .thumbnail(0.2f)
            .transform(GlideCircleTransform(this))
            .into(touxiang)
        name.text = FData.userInfo(this).nick
        // Level values other than "1", "2" or "3" leave the badge image as the layout set it.
        when (FData.userInfo(this).level) {

            "1" -> level.setImageResource(R.mipmap.vip1_icon)

            "2" -> level.setImageResource(R.mipmap.vip2_icon)

            "3" -> level.setImageResource(R.mipmap.vip3_icon)
        }

        xieyi.setOnClickListener {
            var intent = Intent(this, HtmlActivity::class.java)
            intent.putExtra("url", FConfig.baseUrl + "page/h5/id/4")
            intent.putExtra("title", "扩约会员协议")
            startActivity(intent)
        }

        vip1.setOnClickListener {
            // Clearing all three first means only the tapped button stays highlighted.
            clearStyle()
            jine.text = "￥30"
            jine2.text = "￥30"
            vip1.setBackgroundResource(R.mipmap.vipselectbg)
            vip1.setTextColor(Color.parseColor("#ffffff"))
            type = "1"
        }

        vip2.setOnClickListener {
            clearStyle()
            jine.text = "￥150"
            jine2.text = "￥150"
            vip2.setBackgroundResource(R.mipmap.vipselectbg)
            vip2.setTextColor(Color.parseColor("#ffffff"))
            type = "2"
        }

        vip3.setOnClickListener {
            clearStyle()
            jine.text = "￥300"
            jine2.text = "￥300"
            vip3.setBackgroundResource(R.mipmap.vipselectbg)
            vip3.setTextColor(Color.parseColor("#ffffff"))
            type = "3"
        }
        quedingzhifu.setOnClickListener {
            // Checks run in the order name, phone, address, and the first empty field shows its
            // prompt and stops the submit; text made only of spaces is not empty and passes.
            if (xingming.text.toString().isEmpty()) {
                FshowDialog("请输入姓名")
                return@setOnClickListener
            }
            if (dianhua.text.toString().isEmpty()) {
                FshowDialog("请输入电话")
                return@setOnClickListener
            }
            if (dizhi.text.toString().isEmpty()) {
                FshowDialog("请输入地址")
                return@setOnClickListener
            }
            Http.post {
                // The token goes in the query string, while the form fields go in the post body.
                url =
                    FConfig.baseUrl + "user/upgrade?token=" + FPublic.getToken(this@VipPayActivity)
                params {
                    "real" - xingming.text.toString()
                    "mobile" - dianhua.text.toString()
                    "addr" - dizhi.text.toString()
                    "level" - type
                }
                onSuccess {
                    // The reply bytes are decoded with the platform default charset.
                    var json = String(it, Charset.defaultCharset())
                    Logger.json(json)

                    var model = FJson.jpublic(json)
                    // A code of 0 shows msg and any other code shows errmsg; a failed request only
                    // logs and shows no dialog.
                    if (model.code == 0) {
                        FshowDialog(model.msg)
                    } else FshowDialog(model.errmsg)
                }
                onFail {
                    Logger.e(it.message.toString())
                }
                // The loading indicator is shown when the request starts and is dismissed in
                // onFinish.
                onStart {
                    FshowLoading()
                }
                onFinish {
                    FdismissLoading()
                }
            }

        }
    }

    /**
     * Resets every tier button to the unselected look, with no background and the default text
     * colour, before a tier handler highlights one.
     */
    fun clearStyle() {
        vip1.background = null
        vip2.background = null
        vip3.background = null
        vip1.setTextColor(Color.parseColor("#fd4060"))
        vip2.setTextColor(Color.parseColor("#fd4060"))
        vip3.setTextColor(Color.parseColor("#fd4060"))
    }
}
