/*
 * Wallet screen that shows the cash balance from stored user info and hosts a JinbiLogFragment in
 * the mfragment container. Its buttons open the coin-rules page in HtmlActivity, recharge, and
 * withdrawal. Withdrawal is gated by the user's real-name status. onCreate wires everything once,
 * and onResume swaps in a fresh fragment on every resume.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import crossoverone.statuslib.StatusUtil
import kotlinx.android.synthetic.main.mywallet_activity.*

class MyWalletActivity : FBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mywallet_activity)
        StatusUtil.setUseStatusBarColor(this, 0x0, Color.WHITE)//设置颜色
        StatusUtil.setSystemStatus(this, false, true)//设置为亮色
        initClick()
    }

    fun initClick() {
        head_left.setOnClickListener { this@MyWalletActivity.finish() }
        guize.setOnClickListener {
            var intent = Intent(this, HtmlActivity::class.java)
            intent.putExtra("url", FConfig.jinbiguizeUrl)
            intent.putExtra("title", "金币规则")
            startActivity(intent)
        }
        wycz.setOnClickListener {
            startActivity(Intent(this, RechargeActivity::class.java))
        }
        tixian.setOnClickListener {       //提现跳转到选择银行卡页面
            // Read on each tap from stored user info: "0" asks for verification first, "1" goes to
            // bank-card selection, "2" reports review in progress, and any other value does
            // nothing.
            var isReal = FJson.userInfo(this, FPublic.getData(FConfig.fileName_UserInfo, this)).isReal
            when (isReal) {
                "0" -> AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("您当前还没有实名认证,请先实名认证!")
                        .setNegativeButton("确定") { dialog, which ->
                            startActivity(Intent(this, ShiMingRenZhengActivity::class.java))
                        }
                        .create().show()
                "1" -> startActivity(Intent(this, TixianBankCardActivity::class.java))
                "2" -> FshowDialog("实名认证正在审核,请稍后再试")
            }
        }

        // Set only once in onCreate, so a balance change made on another screen shows only after
        // the activity is recreated.
        yue.text = FData.userInfo(this).cash
    }

    override fun onResume() {
        super.onResume()
        var manager = supportFragmentManager
        var transaction = manager.beginTransaction()
        // replace, not add, so repeated resumes keep a single fragment, a new instance each time.
        transaction.replace(R.id.mfragment, JinbiLogFragment())
        transaction.commit()
    }

}
