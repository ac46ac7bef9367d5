/*
 * Second step of adding a bank card: shows the card number handed over by the previous screen,
 * lets the user pick the issuing bank from a list fetched from the server, checks the phone
 * number, then passes all four values on to Addbankcard3Activity. The name and card number arrive
 * as intent extras and stay in two fields until the confirm tap copies them into the next intent.
 * The chosen bank lives only in the kaihuhang TextView's text, and that text also marks whether a
 * bank has been picked yet.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import crossoverone.statuslib.StatusUtil
import java.nio.charset.Charset

class Addbankcard2Activity : FBaseActivity() {
    var xingming = ""
    var kahao = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addbankcard2_activity)

        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)

        initClick()
    }

    private fun initClick() {
        (findViewById<TextView>(R.id.head_title)).text = "填写银行卡及身份信息"
        (findViewById<ImageView>(R.id.head_left)).setOnClickListener {
            finish()
        }
        (findViewById<ImageView>(R.id.head_right)).visibility = View.GONE
        try {
            // If either extra is missing, assigning the null result to these non-null fields
            // throws, so the catch below runs instead of showing the card number.
            xingming = intent.getStringExtra("xingming")
            kahao = intent.getStringExtra("kahao")
            (findViewById<TextView>(R.id.kahao_id)).text = kahao
        }catch (e:Exception){
            // Confirming the dialog closes the screen, since the next step cannot go on without
            // the name and card number.
            val builder = AlertDialog.Builder(this)
            builder.setTitle("温馨提示")
                .setMessage("数据错误,请检查持卡人和卡号!!")
                .setPositiveButton("确定") { _, _ ->
                    finish()
                }
                .show()
        }

        findViewById<TextView>(R.id.ok).setOnClickListener {
            // A pick from the bank list overwrites the placeholder text, so this check passes only
            // after a bank has been chosen.
            if ((findViewById<TextView>(R.id.kaihuhang)).text == "请选择开户行") {
                FshowDialog("请选择开户行")
                return@setOnClickListener
            }
            // Only the length is checked, so a 10-character entry such as "1380013800" is rejected
            // while any 11 characters pass.
            if ((findViewById<EditText>(R.id.shoujihao)).text.toString().length != 11) {
                FshowDialog("请输入正确的手机号")
                return@setOnClickListener
            }
            val intent = Intent(this, Addbankcard3Activity::class.java)
            intent.putExtra("kahao", kahao)
            intent.putExtra("xingming", xingming)
            intent.putExtra("kaihuhang", (findViewById<TextView>(R.id.kaihuhang)).text.toString())
            intent.putExtra("shoujihao", (findViewById<EditText>(R.id.shoujihao)).text.toString())
            startActivity(intent)
        }

        // Loads the bank list and lets the user pick the issuing bank
        (findViewById<TextView>(R.id.kaihuhang)).setOnClickListener {
            Http.post {
                url = FConfig.baseUrl + "user/bank_query?token=" + FPublic.getToken(this@Addbankcard2Activity)
                params {
                }
                onStart {
                    FshowLoading()
                }
                onSuccess {
                    val data = String(it, Charset.defaultCharset())
                    Logger.json(data)
                    // The same array supplies the dialog items and is indexed by the tapped
                    // position, so the chosen name is written back into kaihuhang.
                    val datalist = FJson.bank_query(data)

                    AlertDialog.Builder(this@Addbankcard2Activity)
                        .setTitle("请选择银行")
                        .setItems(datalist) { _, i ->
                            (findViewById<TextView>(R.id.kaihuhang)).text = datalist[i]
                        }
                        .create()
                        .show()
                }
                // Hides the loading indicator shown in onStart.
                onFinish {
                    FdismissLoading()
                }
                // A failed request is only logged, so the user sees no message and can tap again
                // to retry.
                onFail {
                    Logger.e(it.message.toString())
                }
            }
        }
    }
}
