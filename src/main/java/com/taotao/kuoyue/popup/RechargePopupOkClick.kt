/*
 * Handles a click on the recharge popup's confirm control by asking the user to choose a payment
 * method from a list dialog. The first option posts a request that RechargePopupClosure2x1x1
 * builds from the popup. The other option posts to user/recharge with the session token in the
 * query string. Its params, success, start and finish callbacks are objects bound to the popup,
 * and its failure callback is a shared object.
 */
package com.taotao.kuoyue.popup

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.ohmerhe.kolley.request.Http
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

class RechargePopupOkClick(private val popup: RechargePopup, private val act: Activity): View.OnClickListener {

    override fun onClick(view: View?) {
        var items = arrayOf("支付宝", "微信")

        AlertDialog.Builder(act).setTitle("请选择支付方式")
                .setItems(items, DialogInterface.OnClickListener { di: DialogInterface, i: Int ->
                    if (items[i] == "支付宝") {
                        // The Alipay branch hands the popup to a prebuilt request object,
                        // while WeChat builds its request inline below.
                        Http.post(RechargePopupClosure2x1x1(popup))
                    } else {
                        Http.post {
                            url = FConfig.baseUrl + "user/recharge?token=${FPublic.getToken(act)}"
                            params(RechargePopupClosure2x1x2x1(popup))
                            onSuccess(RechargePopupClosure2x1x2x2(popup)) // 请求成功的的回调

                            // 请求失败的回调
                            onFail(RechargePopupWechatPayFail)
                            // 请求开始的回调
                            onStart(RechargePopupWechatPayStart(popup))
                            // 请求结束的回调
                            onFinish(RechargePopupWechatPayFinish(popup))
                        }
                    }
                }).show()
    }

}
