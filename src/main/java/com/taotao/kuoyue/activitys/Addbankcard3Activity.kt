/*
 * Runs the SMS step of adding a bank card. onCreate reads four string extras from the launching
 * intent and shows shoujihao. It then calls getcode at once, which posts to user/sendsms. The ok
 * button posts the typed code, kaihuhang and kahao to user/bank_add and shows the server's msg or
 * errmsg in a dialog. The cxfs flag gates the resend button: getcode's callbacks or its countdown
 * thread set it to true, and a resend tap clears it before calling getcode again.
 */
package com.taotao.kuoyue.activitys

import android.annotation.SuppressLint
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
import com.taotao.kuoyue.model.FModel
import crossoverone.statuslib.StatusUtil
import java.nio.charset.Charset

class Addbankcard3Activity : FBaseActivity() {
    /**
     * Resend is allowed only while this is true. It starts false, so resend taps do nothing until
     * the first getcode request fails, is rejected, or finishes its countdown.
     */
    var cxfs: Boolean = false
    var kahao: String = ""
    var xingming: String = ""
    var kaihuhang: String = ""
    var shoujihao: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addbankcard3_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        initClick()


    }

    @SuppressLint("SetTextI18n")
    private fun initClick() {
        val head_right = findViewById<ImageView>(R.id.head_right)
        head_right.setVisibility(View.GONE)

        val head_left = findViewById<ImageView>(R.id.head_left)
        head_left.setOnClickListener { v -> finish() }

        val head_title = findViewById<TextView>(R.id.head_title)
        head_title.setText("手机验证码")
        // Each extra is assigned to a non-null String, so the launching intent must carry all
        // four; a missing one throws here.
        kahao = intent.getStringExtra("kahao")
        xingming = intent.getStringExtra("xingming")
        kaihuhang = intent.getStringExtra("kaihuhang")
        shoujihao = intent.getStringExtra("shoujihao")

       val shouji =findViewById<TextView>(R.id.shouji)
        shouji.text ="接收验证码："+shoujihao
        // Called only after shoujihao is set, because getcode sends it as "mobile".
        getcode();

        val ok = findViewById<TextView>(R.id.ok)

        ok.setOnClickListener{
            val code = findViewById<EditText>(R.id.code)
            // Only an empty field is rejected; whitespace or a wrong length still reaches the
            // server.
            if (code.text.toString().length==0){
                FshowDialog("请输入验证码!")
                return@setOnClickListener
            }
            Http.post   {
                // The token goes in the query string, while the form carries name, cardno and
                // code.
                url = FConfig.baseUrl + "user/bank_add?token=" + FPublic.getToken(this@Addbankcard3Activity)
                params {
                    "name" - kaihuhang
                    "cardno" - kahao
                    val et_code= findViewById<EditText>(R.id.code)
                    "code" -et_code.text.toString()
                }

                onSuccess { data ->

                    val s= data.toString(Charset.defaultCharset())
                    Logger.json(s)
                    val fModel: FModel =FJson.jpublic(s)
                    // A server code of 0 counts as success; either way the activity stays open and
                    // only a dialog is shown.
                    if (fModel.code==0){
                        FshowDialog(fModel.msg)

                    }else{
                        FshowDialog(fModel.errmsg)
                    }

                }



                onFail { error ->
                    Logger.e(error.message.toString())

                }
                onStart {
                    FshowLoading()
                }
                onFinish {
                    FdismissLoading()
                }



            }
        }

        val chongxinfasong = findViewById<TextView>(R.id.chongxinfasong)
        chongxinfasong.setOnClickListener{
            // The flag is cleared before the request, so further taps while the request or
            // countdown runs are ignored.
            if (cxfs==true){
                cxfs=false
                getcode()
            }
        }


    }

    private fun getcode()  {
        Http.post   {
            url = FConfig.baseUrl + "user/sendsms?token=" + FPublic.getToken(this@Addbankcard3Activity)
            params {
                "mobile" - shoujihao
                "purpose" -"bank"
            }

            onSuccess { data ->

                val s= data.toString(Charset.defaultCharset())
                Logger.json(s)
                val fModel: FModel =FJson.jpublic(s)
               if (fModel.code==0){
                   FshowDialog(fModel.msg)
                   // Count down before the code can be requested again
                   Thread(Runnable {
                       // The label counts 59 down to 1 at one step per second, so resend reopens
                       // after about 59 seconds.
                       var i : Int= 59  ;
                       while (i > 0) {
                           // The lambda captures i by reference and i is decremented right after,
                           // so the current value is copied into left before posting.
                           val left = i
                           runOnUiThread { findViewById<TextView>(R.id.chongxinfasong).text="重新发送("+left+")" }
                           i--
                           Thread.sleep(1000)

                       }
                       runOnUiThread { findViewById<TextView>(R.id.chongxinfasong).text="重新发送" }
                       // This runs on the background thread, after the final label update has been
                       // queued.
                       cxfs=true
                   }).start()
               }else{
                   FshowDialog(fModel.errmsg)
                   // On a rejected send, resend reopens at once with no countdown.
                   cxfs=true
                   findViewById<TextView>(R.id.chongxinfasong).text="重新发送"
               }

            }



            onFail { error ->
                Logger.e(error.message.toString())
                // On a network failure there is no dialog, only a log line; resend reopens at
                // once.
                cxfs=true
                findViewById<TextView>(R.id.chongxinfasong).text="重新发送"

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
