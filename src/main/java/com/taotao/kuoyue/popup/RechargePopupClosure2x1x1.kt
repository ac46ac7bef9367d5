/*
 * Configures the Alipay recharge request. It posts amount = jine and payment = 2 to user/recharge,
 * with the token in the query string. A reply with code 0 has its result.paydata string handed to
 * PayTask.payV2 on a new thread, and the outcome comes back through mHandler. Any other code shows
 * errmsg in a dialog. The start and finish callbacks show and hide the popup's loading dialog.
 */
package com.taotao.kuoyue.popup

import android.os.Message
import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

internal class RechargePopupClosure2x1x1(private val outer: RechargePopup) : (RequestWrapper) -> Unit {

    override fun invoke(request: RequestWrapper) {

        val alipayUrl: String

        // Only the token goes in the URL; the amount and payment type go in the request params.
        alipayUrl = FConfig.baseUrl + "user/recharge" + "?token=" + FPublic.getToken(outer.act)

        request.url = alipayUrl

        request.params {
            "amount" - outer.jine.toString()
            "payment" - "2"
        }

        request.onSuccess { bytes ->
            val jsons = String(bytes, Charset.defaultCharset())
            Logger.json(jsons)
            val jp = FJson.jpublic(jsons)
            // FJson.jpublic reads the shared envelope, and code 0 is treated as success.
            if (jp.code == 0) {
                //成功
                val jsonObject = JSON.parseObject(jsons)
                // result is itself a JSON string, so it is parsed a second time to reach paydata.
                val jpayData = JSON.parseObject(jsonObject.getString("result"))
                val orderInfo = jpayData.getString("paydata")

                // payV2 blocks until the payment flow ends, so it runs off the calling thread. The
                // result goes back as a Message instead of being handled here.
                Thread(Runnable() {
                    run {
                        val alipay = PayTask(outer.act);
                        val result = alipay.payV2(orderInfo, true)
                        val msg = Message()
                        msg.what = 1;
                        msg.obj = result
                        outer.mHandler.sendMessage(msg)
                    }
                }).start()
            } else {
                FPublic.FshowDialog(outer.act, jp.errmsg)
            }
        }

        request.onFail { error ->
            Logger.e(error!!.message.toString())
        }

        request.onStart {
            outer.FshowLoading()
        }

        request.onFinish {
            outer.FdismissLoading()
        }
    }

}
