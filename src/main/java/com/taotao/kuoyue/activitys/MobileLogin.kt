/*
 * SMS-code login screen: one button asks the server to text a login code to the entered number,
 * and the other submits the number and code to log in. Each request signs its endpoint path with
 * FPublic.getSignToString and appends the shared query from FPublic.getUrlGet. Replies are parsed
 * with FJson.jpublic, where code 0 means success. A successful login stores the reply as the
 * token, opens HomeActivity and closes this screen.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.os.Bundle
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import kotlinx.android.synthetic.main.mobilelogin_activity.*
import java.nio.charset.Charset

class MobileLogin : FBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mobilelogin_activity)
        initView()
    }

    fun initView() {
        sendcode.setOnClickListener {
            // Validation is by length alone: exactly 11 characters pass, whatever they are.
            if (phone.text.length != 11) {
                FshowDialog("请输入正确的手机号码!")
                return@setOnClickListener
            }
            // The signed path must equal the path placed in the URL below, so change both
            // together.
            val sign = FPublic.getSignToString(this, "account/sendsms")
            Http.post {
                url = FConfig.baseUrl + "account/sendsms?sign=${sign}&" + FPublic.getUrlGet(this@MobileLogin)
                // Kolley request pairs: "key" - value
                params {
                    "mobile" - phone.text.toString()
                    "purpose" - "login"
                }
                onSuccess { bytes ->
                    val json = String(bytes, Charset.defaultCharset())
                    Logger.json(json)
                    val model = FJson.jpublic(json)
                    // On code 0 the server text is in msg, otherwise in errmsg.
                    if (model.code == 0) {
                        FshowDialog(model.msg)
                    } else {
                        FshowDialog(model.errmsg)
                    }
                }
                onFail { error ->
                    Logger.e(error.message.toString())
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
        denglu.setOnClickListener {
            if (phone.text.length != 11) {
                FshowDialog("请输入正确的手机号码!")
                return@setOnClickListener
            }
            // The phone check runs first, so a missing code is reported only once the number has
            // 11 characters.
            if (code.text.isEmpty()) {
                FshowDialog("请输入验证码!")
                return@setOnClickListener
            }
            val sign = FPublic.getSignToString(this, "account/smslogin")
            Http.post {
                url = FConfig.baseUrl + "account/smslogin?sign=${sign}&" + FPublic.getUrlGet(this@MobileLogin)
                params {
                    "mobile" - phone.text.toString()
                    "code" - code.text.toString()
                    "device" - FConfig.umengDeviceToken
                }
                onSuccess { bytes ->
                    val json = String(bytes, Charset.defaultCharset())
                    Logger.json(json)
                    val model = FJson.jpublic(json)
                    if (model.code == 0) {
                        // The whole reply JSON is saved before HomeActivity starts and this
                        // activity finishes.
                        FJson.saveToken(this@MobileLogin, json)
                        startActivity(Intent(this@MobileLogin,HomeActivity::class.java))
                        finish()
                        FshowDialog(model.msg)
                    } else {
                        FshowDialog(model.errmsg)
                    }
                }
                onFail { error ->
                    Logger.e(error.message.toString())
                }
                onStart {
                    FshowLoading()
                }
                onFinish {
                    FdismissLoading()
                }
            }
        }
    }
}
