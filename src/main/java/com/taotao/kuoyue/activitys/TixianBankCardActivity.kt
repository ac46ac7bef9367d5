/*
 * Lets the user request a withdrawal of a typed amount to a chosen bank card. The card is picked
 * in CardListActivity, and its result fills the uuid, name, icon and cardno fields and the card
 * row. The OK button posts the amount and the stored uuid to the postal endpoint and shows the
 * server's msg or errmsg in a dialog. The displayed balance comes from the stored user info.
 */
package com.taotao.kuoyue.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.FModel

import crossoverone.statuslib.StatusUtil

import kotlinx.android.synthetic.main.tixianbankcard_activity.*

import java.nio.charset.Charset

class TixianBankCardActivity:FBaseActivity() {
    /**
     * Set only in onActivityResult; the withdrawal request sends its current value, which stays
     * empty until a card has been chosen.
     */
    var uuid=""
    var name=""
    var icon=""
    var cardno=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tixianbankcard_activity)
        StatusUtil.setUseStatusBarColor(this, 0x00000000, Color.WHITE);
        StatusUtil.setSystemStatus(this, false, true);
        initClick()
    }

    private fun initClick() {
        head_right.visibility=View.GONE
        head_left.setOnClickListener {
            finish()
        }
        head_title.text="提现"
        yue.text=FData.userInfo(this).cash
        ok.setOnClickListener {
            // Only an empty amount is rejected here; any other text goes to the server as typed.
            if(tixianjine.text.toString().length<1) {
                FshowDialog("请输入提现金额")
                return@setOnClickListener
            }

            Http.post {
                url = FConfig.baseUrl + "user/postal?token=" + FPublic.getToken(this@TixianBankCardActivity)

                params {
                    "cash" - tixianjine.text.toString()
                    "bank_uuid" - uuid
                }
                onSuccess {
                    val s=String(it, Charset.defaultCharset())
                    Logger.json(s)
                    var model:FModel= FJson.jpublic(s)

                    // A code of 0 shows msg; any other code shows errmsg.
                    if (model.code==0) {
                        FshowDialog(model.msg)
                    }else{
                        FshowDialog(model.errmsg)
                    }
                }
                // Failures are only logged, with the HTTP status when a network response exists;
                // no dialog is shown.
                onFail {
                    Logger.d(it.message.toString())
                    Logger.e((it.networkResponse?.statusCode).toString() )
                }
                onStart { FshowLoading()}

                onFinish {
                    FdismissLoading()
                }
            }
        }
        bandselect.setOnClickListener {
            // Request code 1 links the card picker's result to the matching branch in
            // onActivityResult.
            startActivityForResult(Intent(this, CardListActivity::class.java),1)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
             when (requestCode) {
                1->{
                    uuid=data!!.getStringExtra("uuid")
                    name=data!!.getStringExtra("name")
                    icon=data!!.getStringExtra("icon")
                    cardno=data!!.getStringExtra("cardno")

                    Glide.with(this).load(icon).thumbnail(0.2f).into(icon_iv)
                    // Shows the card name with the last four characters of the number; for
                    // example, cardno "6222021234" becomes name(1234).
                    number.text="${name}(${cardno.substring(cardno.length-4,cardno.length)})"
                }
            }
        }

    }
}
