/*
 * Logs the Volley error message when the WeChat recharge request fails.
 */
package com.taotao.kuoyue.popup

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

internal object RechargePopupWechatPayFail : (VolleyError) -> Unit {

    override fun invoke(error: VolleyError) {

        Logger.e(error!!.message.toString())
    }

}
