/*
 * Shows the account settings screen: it sets a white status bar with dark icons, fills the avatar,
 * nickname and phone number from the stored user info, and wires the row click handlers. Logout
 * posts to the server with the saved token. When a response arrives, it clears the token, opens
 * MainActivity and closes this screen. A request failure only shows a dialog. The other rows open
 * the password, profile and about pages. onCreate must inflate the layout before initClick runs,
 * because every view lookup depends on it.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.fangtao.ftlibrary.view.FRoundImageView
import com.ohmerhe.kolley.request.Http
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MainActivity
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.utils.GlideCircleTransform

import crossoverone.statuslib.StatusUtil

import java.nio.charset.Charset

import com.orhanobut.logger.Logger

class AccountSettingsActivity: FBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initClick resolves all its views against this layout, so the layout must be set first.
        setContentView(R.layout.accountsettings_activity)
        StatusUtil.setUseStatusBarColor(this, 0x00000000, Color.WHITE)//白底黑色字体
        StatusUtil.setSystemStatus(this, false, true)

        initClick()
    }

    fun initClick(){
        findViewById<ImageView>(R.id.head_left).setOnClickListener { finish() }
        // The right header icon is hidden on this screen.
        findViewById<ImageView>(R.id.head_right).visibility = View.GONE
        findViewById<TextView>(R.id.head_title).text = "账户设置"

        // run makes the user info object the receiver, so photo, nick and mobile come from it. The
        // Activity must be named as this@AccountSettingsActivity because a plain this now means
        // that object.
        FData.userInfo(this).run {
            //头像
            Glide.with(this@AccountSettingsActivity)
                .load(photo).thumbnail(0.2f).transform(GlideCircleTransform(this@AccountSettingsActivity)).into(findViewById<FRoundImageView>(R.id.img))
            //昵称
            findViewById<TextView>(R.id.name).text = nick
            //手机号
            findViewById<TextView>(R.id.phone).text = mobile
        }

        //退出登录
        findViewById<TextView>(R.id.logout).setOnClickListener {

            Http.post {
                // The token travels only in the query string; the params block adds nothing to the
                // body.
                url = FConfig.baseUrl + "user/logout?token=" + FPublic.getToken(this@AccountSettingsActivity)

                params {

                }
                onSuccess {
                    // The raw response bytes are decoded with the platform default charset.
                    val body = String(it, Charset.defaultCharset())
                    Logger.json(body)
                    if(FJson.jpublic(body).code == 0){
                        // Saving an empty string as the token marks the user as logged out.
                        // MainActivity is started and then this screen is finished, so Back does
                        // not return here.
                        FPublic.saveData("token", "", this@AccountSettingsActivity)
                        startActivity(Intent(this@AccountSettingsActivity, MainActivity::class.java))
                        finish()
                    }else{
                        FPublic.saveData("token", "", this@AccountSettingsActivity)
                        //接口返回失败也退出登录
                        startActivity(Intent(this@AccountSettingsActivity, MainActivity::class.java))
                        finish()
                    }
                }
                // On a request failure the token stays saved and the user remains on this screen.
                onFail {
                    FshowDialog(it.message)
                }
                onStart {
                    // The loading indicator shown here is dismissed in onFinish.
                    FshowLoading()
                }
                onFinish {
                    FdismissLoading()
                }
            }



        }
        //注销
        findViewById<LinearLayout>(R.id.zhuxiao).setOnClickListener {

        }
        //黑名单
        findViewById<TextView>(R.id.heimingdan).setOnClickListener {

        }
        //修改密码页面
        findViewById<LinearLayout>(R.id.repwd).setOnClickListener {
            startActivity(Intent(this, ModifyPasswordActivity::class.java))
        }
        //用户信息设置页
        findViewById<LinearLayout>(R.id.usersetting).setOnClickListener {
            startActivity(Intent(this, UserInfoSettingActivity::class.java))
        }
        //关于我们
        findViewById<LinearLayout>(R.id.guanyuwomen).setOnClickListener {
            Intent(this, HtmlActivity::class.java).apply {
                // HtmlActivity reads the url and title extras to load and label the about page.
                putExtra("url", FConfig.baseUrl + "page/h5/id/1.html")
                putExtra("title", "关于我们")
            }.run { startActivity(this) }
        }

    }

}
