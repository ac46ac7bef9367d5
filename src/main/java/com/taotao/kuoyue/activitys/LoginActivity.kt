/*
 * Shows the login screen and wires its buttons: the eye toggles password visibility, the login
 * button posts the mobile number and password, and other buttons open the registration, password
 * reset and mobile login screens. The login URL carries a signature computed for the same
 * "account/login" path, plus shared query parameters. When the response code is 0, the token and
 * mobile are saved from the raw JSON before the home screen opens; any other code shows the error
 * message. The back key is swallowed, so it cannot close this screen.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent

import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson

import crossoverone.statuslib.StatusUtil

import kotlinx.android.synthetic.main.login_activity.*

import java.nio.charset.Charset

class LoginActivity : FBaseActivity() {

    /**
     * True while the password is shown as plain text; it starts false, so the field begins masked,
     * and each eye click flips it.
     */
    var isviewpwd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

        StatusUtil.setUseStatusBarColor(this, 0x00000000, Color.WHITE)
        StatusUtil.setSystemStatus(this, true, true)

        initClick()

    }

    fun initClick() {

        login_register.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }

        //点眼睛
        login_eye.setOnClickListener {
            if (isviewpwd) {
                pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the entered text.
                pwd.setSelection(pwd.text.length)
                isviewpwd = false
            } else {
                pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                pwd.setSelection(pwd.text.length)
                isviewpwd = true
            }
        }

        //登录
        login.setOnClickListener {
            // The signature is computed for the same path used in the URL below, so the two must
            // change together.
            var signstr = FPublic.getSignToString(this, "account/login")
            Http.post {
                url = FConfig.baseUrl + "account/login?sign=" + signstr + "&" + FPublic.getUrlGet(this@LoginActivity)
                params {
                    "mobile" - number.text.toString()
                    "pass" - pwd.text.toString()
                }
                onSuccess {
                    // Response bytes are decoded with the device's default charset before JSON
                    // parsing.
                    var d = String(it, Charset.defaultCharset())
                    Logger.json(d)
                    var ss = FJson.jpublic(d)
                    Logger.d(ss.code)
                    if (ss.code == 0) {
                        // Token and mobile are stored before HomeActivity starts, so both are
                        // saved before this screen is finished.
                        FJson.saveToken(this@LoginActivity, d)
                        FJson.saveMobile(this@LoginActivity, d)
                        startActivity(Intent(this@LoginActivity, HomeActivity::class.java))
                        finish()
                        FshowDialog(ss.msg)
                    } else
                        FshowDialog(ss.errmsg)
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

        //忘记密码
        wangjimima.setOnClickListener {
            startActivity(Intent(this, ReSetPwdActivity::class.java))
        }

        //微信登录
        weixin.setOnClickListener {

        }

        //手机登录
        shouji.setOnClickListener {
            startActivity(Intent(this,MobileLogin::class.java))
        }

        //QQ登录
        qq.setOnClickListener {

        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //拦截退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back press as handled, so the default back action never
            // runs and the activity stays open.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
