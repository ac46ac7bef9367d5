/*
 * Resets a forgotten password in two network steps: request an SMS code for a phone number, then
 * submit the number, code and new password. Each click handler validates input first, builds a URL
 * from FConfig.baseUrl, the endpoint path and a sign for that path, and posts form parameters with
 * Http.post. Responses are decoded, logged and parsed by FJson.jpublic, where code 0 means
 * success. A loading indicator covers each request, and a successful reset leads to LoginActivity.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import crossoverone.statuslib.StatusUtil
import kotlinx.android.synthetic.main.resetpwd_activity.*
import java.nio.charset.Charset

class ReSetPwdActivity : FBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.resetpwd_activity)


        //沉浸式
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE);

        //修改文字颜色
        StatusUtil.setSystemStatus(this, true, true);

        // Must run after setContentView, because the synthetic view references used by the
        // listeners come from the inflated layout.
        initClick()

    }

    private fun initClick() {

        sendcode.setOnClickListener {

            // Only the length is checked, so "1380013800" (10 characters) is rejected but any 11
            // characters pass.
            if (phone.text.length != 11) {
                FshowDialog("请输入正确的手机号码!")
                return@setOnClickListener
            }

            // The signed path must match the path in the URL below.
            var sign = FPublic.getSignToString(this, "account/sendsms")
            Http.post {
                // The labelled this is needed because inside the Http.post builder an unlabelled
                // this would not refer to the activity.
                url = FConfig.baseUrl + "account/sendsms" + "?sign=" + sign + "&" + FPublic.getUrlGet(this@ReSetPwdActivity)
                params {
                    "mobile" - phone.text.toString()
                    "purpose" - "forgot"
                }
                onSuccess {
                    // Body bytes are decoded with the platform default charset.
                    var json = String(it, Charset.defaultCharset())
                    Logger.json(json)

                    var model = FJson.jpublic(json)
                    // Code 0 shows the server's msg and any other code shows errmsg.
                    if (model.code == 0) {
                        FshowDialog(model.msg)
                    } else {
                        FshowDialog(model.errmsg)
                    }
                }
                onFail {
                    // A failure is only logged, and no dialog tells the user.
                    Logger.e(it.message.toString())
                }
                onStart {
                    FshowLoading()
                }
                onFinish {
                    FdismissLoading()
                }
            }
        }

        reg.setOnClickListener {


            if (phone.text.length != 11) {
                FshowDialog("请输入正确的手机号码!")
                return@setOnClickListener
            }

            // "12345" is rejected and "123456" passes.
            if (pwd1.text.length < 6) {
                FshowDialog("密码最少6个字符!")
                return@setOnClickListener
            }

            if (pwd1.text.toString() != pwd2.text.toString()) {
                FshowDialog("两次输入密码不同!")
                return@setOnClickListener
            }

            // The checks run in order and only the first failing one is shown.
            if (code.text.isEmpty()) {
                FshowDialog("请输入验证码!")
                return@setOnClickListener
            }

            var sign = FPublic.getSignToString(this, "account/forgot")
            Http.post {
                url = FConfig.baseUrl + "account/forgot" + "?sign=" + sign + "&" + FPublic.getUrlGet(this@ReSetPwdActivity)
                params {
                    "mobile" - phone.text.toString()
                    "code" - code.text.toString()
                    "pass" - pwd1.text.toString()
                }
                onSuccess {
                    var json = String(it, Charset.defaultCharset())
                    Logger.json(json)

                    var model = FJson.jpublic(json)
                    if (model.code == 0) {
                        // The dialog's button opens LoginActivity and finishes this screen, so
                        // Back does not return to it.
                        AlertDialog.Builder(this@ReSetPwdActivity)
                                .setTitle("温馨提示")
                                .setMessage("重置密码成功!")
                                .setNegativeButton("确定") { dialog, which ->
                                    startActivity(Intent(this@ReSetPwdActivity, LoginActivity::class.java))
                                    finish()
                                }.show()

                    } else {
                        FshowDialog(model.errmsg)
                    }
                }
                onFail {
                    Logger.e(it.message.toString())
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
