/*
 * Handles a successful WeChat recharge reply. With code 0, it parses result.paydata as a JSON
 * object, copies its fields into a PayReq and sends the request through an IWXAPI built from the
 * activity. Any other code shows errmsg in a dialog.
 */
package com.taotao.kuoyue.popup

import com.alibaba.fastjson.JSON
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.nio.charset.Charset

internal class RechargePopupClosure2x1x2x2(private val outer: RechargePopup) : (ByteArray) -> Unit {

    override fun invoke(bytes: ByteArray) {

        val jsons = String(bytes, Charset.defaultCharset())
        Logger.json(jsons)
        val jp = FJson.jpublic(jsons)
        if (jp.code == 0) {
            //成功
            val jsonObject = JSON.parseObject(jsons)
            val jpayData = JSON.parseObject(jsonObject.getString("result"))
            // Unlike the Alipay path, paydata here is itself a JSON object, so it is parsed a
            // third time.
            val payparamsjson = JSON.parseObject(jpayData.getString("paydata"))

            val iwxapi = WXAPIFactory.createWXAPI(outer.act,
                    "YOUR_WECHAT_APP_ID")
            val req = PayReq()
            // Each lowercase key maps to one PayReq field; the "package" key goes into
            // packageValue.
            req.appId = payparamsjson.getString("appid")
            req.nonceStr = payparamsjson.getString("noncestr")
            req.packageValue = payparamsjson.getString("package")
            req.partnerId = payparamsjson.getString("partnerid")
            req.prepayId = payparamsjson.getString("prepayid")
            req.timeStamp = payparamsjson.getString("timestamp")
            req.sign = payparamsjson.getString("sign")

            //开始调用微信支付
            iwxapi.sendReq(req)
        } else {
            FPublic.FshowDialog(outer.act, jp.errmsg)
        }
    }

}
