/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the incoming intent to the IWXAPI
 * handler, which calls back onResp, and onResp shows a toast for the result code and closes the
 * activity.
 */
package com.taotao.kuoyue.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Wechat: pay
 */
class WXPayEntryActivity: FBaseActivity(), IWXAPIEventHandler{

    /**
     * Set in onCreate, so onNewIntent depends on onCreate having run first.
     */
    private lateinit var api: IWXAPI

    // WeChat starts this activity with its PayResp in the extras; handleIntent hands it to onResp.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return the new result rather than
        // the launch one.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        // resp!! throws if the handler passes null; codes 0, 1 and 2 each toast and finish, code 2
        // appending errStr, while any other code leaves the activity open silently.
        when(resp!!.errCode) {
            0 -> {
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show()
                finish()
            }
            1 -> {
                Toast.makeText(this, "支付取消", Toast.LENGTH_LONG).show()
                finish()
            }
            2 -> {
                Toast.makeText(this, "支付失败" + resp.errStr, Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

}
