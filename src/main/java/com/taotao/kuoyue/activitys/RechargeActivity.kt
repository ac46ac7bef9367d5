/*
 * Lets the user enter a recharge amount, choose Alipay or WeChat, and start the payment. onCreate
 * sets the layout and status bar, then initClick wires the header and the submit button. Submit
 * rejects an empty amount, opens a chooser dialog, and posts to user/recharge with the token in
 * the query and payment code "2" for Alipay or "1" for WeChat. When the response code is 0, the
 * result's paydata goes either to an Alipay PayTask on a background thread, whose outcome returns
 * through mHandler as a toast, or into a WeChat PayReq. Each request shows the loading indicator
 * on start and hides it on finish.
 */
package com.taotao.kuoyue.activitys

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import crossoverone.statuslib.StatusUtil
import java.nio.charset.Charset

class RechargeActivity : FBaseActivity() {
    // Shows the Alipay payment result posted from the payment thread
    @SuppressLint("HandlerLeak")
    val mHandler = object :Handler(){
        // msg.what is not checked, so any message is shown, using the toString of msg.obj as a
        // long toast.
        override fun handleMessage(msg: Message) {
            Toast.makeText(this@RechargeActivity,msg.obj.toString() ,Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recharge_activity)
        StatusUtil.setUseStatusBarColor(this,0,Color.WHITE)
        StatusUtil.setSystemStatus(this,false,true)
        initClick()
    }
    fun initClick(){
        findViewById<ImageView>(R.id.head_left).setOnClickListener{finish()}
        findViewById<TextView>(R.id.head_title).setText("充值")
        findViewById<ImageView>(R.id.head_right).setImageResource(R.mipmap.chongzhi_head_right)
        findViewById<TextView>(R.id.tjcz).setOnClickListener{
                // Only an empty field is rejected; any non-empty text, such as "0" or letters, is
                // sent to the server unchanged.
                if(findViewById<EditText>(R.id.jine).text.toString().length<1){
                    FshowDialog("请输入要充值的金额")
                    return@setOnClickListener
                }
                val item = arrayOf<CharSequence>("支付宝", "微信")
                AlertDialog.Builder(this@RechargeActivity).setTitle("请选择支付方式").setItems(item) { _, i ->
                    if(item[i]=="支付宝"){
                        Http.post{
                            // The amount is read from the field when the dialog item is clicked,
                            // not when submit was pressed.
                            url = FConfig.baseUrl + "user/recharge?token=" + FPublic.getToken(this@RechargeActivity)
                            params {
                                "amount" - findViewById<EditText>(R.id.jine).text.toString()
                                "payment" - "2"
                            }
                            onSuccess {
                                // The response body arrives as bytes and is decoded with the
                                // platform default charset before logging and parsing.
                                val json = String(it, Charset.defaultCharset())
                                Logger.json(json)
                                val data = FJson.jpublic(json)
                                // Only code 0 continues to payment; any other code shows errmsg in
                                // a dialog.
                                if(data.code==0){
                                    val temp = JSON.parseObject(json)
                                    // The result field holds a nested JSON string, so it is parsed
                                    // a second time; this data shadows the outer data.
                                    val data = JSON.parseObject(temp.getString("result"))
                                    // payV2 blocks until the payment flow ends, so it runs on a
                                    // new thread, and its result reaches the UI only through
                                    // mHandler.
                                    val payRunnable = Runnable {
                                        val alipay = PayTask(this@RechargeActivity)
                                        val result = alipay.payV2(data.getString("paydata"),true)
                                        val msg = Message()
                                        // what is set to 1, but handleMessage does not read it.
                                        msg.what = 1
                                        msg.obj = result
                                        mHandler.sendMessage(msg)
                                    }
                                    val payThread = Thread(payRunnable)
                                    payThread.start()
                                }else{
                                    FPublic.FshowDialog(this@RechargeActivity, data.errmsg)
                                }
                            }
                            // Failures are only logged; the user sees nothing beyond the loading
                            // indicator closing.
                            onFail {
                                Logger.e("${it.message}")
                            }
                            onStart {
                                FshowLoading()
                            }
                            // onFinish pairs with onStart so the loading indicator is dismissed
                            // after both success and failure.
                            onFinish {
                                FdismissLoading()
                            }
                        }
                    }else{
                        Http.post{
                            url = FConfig.baseUrl + "user/recharge?token=" + FPublic.getToken(this@RechargeActivity)
                            params {
                                "amount" - findViewById<EditText>(R.id.jine).text.toString()
                                "payment" - "1"
                            }
                            onSuccess {
                                val json = String(it, Charset.defaultCharset())
                                Logger.json(json)
                                val data = FJson.jpublic(json)
                                if(data.code==0){
                                    val temp = JSON.parseObject(json)
                                    val data = JSON.parseObject(temp.getString("result"))
                                    // Unlike the Alipay branch, paydata here is itself a JSON
                                    // object string whose keys map one to one onto the PayReq
                                    // fields below.
                                    val jData = JSON.parseObject(data.getString("paydata"))
                                    val api = WXAPIFactory.createWXAPI(this@RechargeActivity, "YOUR_WECHAT_APP_ID")
                                    val req = PayReq()
                                    req.appId = jData.getString("appid")
                                    req.nonceStr = jData.getString("noncestr")
                                    req.packageValue = jData.getString("package")
                                    req.partnerId = jData.getString("partnerid")
                                    req.prepayId = jData.getString("prepayid")
                                    req.timeStamp = jData.getString("timestamp")
                                    req.sign = jData.getString("sign")
                                    // The boolean returned by sendReq is ignored, so a request
                                    // WeChat refuses gives no feedback in this activity.
                                    api.sendReq(req)
                                }else{
                                    FPublic.FshowDialog(this@RechargeActivity, data.errmsg)
                                }
                            }
                            onFail {
                                Logger.e("${it.message}")
                            }
                            onStart {
                                FshowLoading()
                            }
                            onFinish {
                                FdismissLoading()
                            }
                        }

                    }
                }.show()
        }
    }

}
