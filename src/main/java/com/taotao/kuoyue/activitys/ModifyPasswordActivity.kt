/*
 * Lets the user set a new password. onCreate sets the layout and a white status bar, then wires
 * the cancel and save buttons. Save checks that pwd1 has at least six characters and matches pwd2,
 * then posts the new password with the session token in the query string. The reply is parsed by
 * FJson.jpublic: code 0 shows a dialog whose button closes the screen, and any other code shows
 * errmsg. A loading indicator is shown when the request starts and dismissed when it finishes.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.orhanobut.logger.Logger
import com.ohmerhe.kolley.request.Http
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import crossoverone.statuslib.StatusUtil
import kotlinx.android.synthetic.main.modifypassword_activity.*
import java.nio.charset.Charset

class ModifyPasswordActivity : FBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.modifypassword_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        initClick()
    }

    fun initClick() {
        findViewById<TextView>(R.id.quxiao).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.baocun).setOnClickListener {
            // The length check runs first, so a five-character entry that also mismatches reports
            // only the length error.
            if (pwd1.text.length < 6) {
                FshowDialog("密码太短!!")
                return@setOnClickListener
            }
            // Both fields are turned into String so that their contents are compared.
            if (pwd1.text.toString() != pwd2.text.toString()) {
                FshowDialog("两次输入密码不一样!!")
                return@setOnClickListener
            }
            Http.post {
                url = FConfig.baseUrl + "user/pwd?token=" + FPublic.getToken(this@ModifyPasswordActivity)
                params {
                    "newpass" - pwd1.text.toString()
                }
                onSuccess {
                    // The reply bytes are decoded with the platform default charset before they
                    // are logged and parsed.
                    val s = String(it, Charset.defaultCharset())
                    Logger.json(s)
                    val model = FJson.jpublic(s)
                    // Only code 0 counts as success; its msg is shown, and confirming the dialog
                    // closes the activity.
                    if (model.code == 0) {
                        AlertDialog.Builder(this@ModifyPasswordActivity)
                            .setTitle("温馨提示")
                            .setMessage(model.msg)
                            .setPositiveButton("确定") { dialogInterface, i ->
                                finish()
                            }
                            .create().show()
                    } else {
                        FshowDialog(model.errmsg)
                    }
                }
                onFail {
                    // A failed request is only logged, so the user sees no message beyond the
                    // loading indicator going away.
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
