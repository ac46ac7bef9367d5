/*
 * Drives a phone-number sign-up screen. An image acts as an agreement checkbox, one button asks
 * the server for an SMS code, and another submits the registration. Both are POST requests to
 * FConfig.baseUrl whose query string carries a signature for the endpoint path plus the shared
 * parameters from FPublic.getUrlGet. Each request shows a loading indicator while it runs and
 * parses the reply with FJson.jpublic. A reply code of 0 counts as success, and any other code
 * shows errmsg. After a successful registration the raw reply goes to FJson.saveToken, and then
 * the user can continue to HomeActivity.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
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

class RegisterActivity : FBaseActivity() {
    /**
     * Agreement flag read by the register button. It starts false, so registration stays blocked
     * until the user taps the agreement image once.
     */
    var isgouxuan=false;
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_activity)
        StatusUtil.setUseStatusBarColor(this, 0x00000000, Color.WHITE)
        StatusUtil.setSystemStatus(this, true, true)
        // Listeners are attached only after setContentView, because every findViewById lookup in
        // initClick needs the inflated layout.
        initClick()

    }
      fun initClick(){
          // Each tap flips the flag and swaps the image, so the icon always matches isgouxuan.
          findViewById<ImageView>(R.id.gouxuan).setOnClickListener {
              if(isgouxuan){
                  isgouxuan=false;
                  findViewById<ImageView>(R.id.gouxuan).setImageResource(R.mipmap.gouxuan);
              }else{
                  isgouxuan=true;
                  findViewById<ImageView>(R.id.gouxuan).setImageResource(R.mipmap.gouxuan_a);
              }
          }
          findViewById<ImageView>(R.id.sendcode).setOnClickListener {
              // Only the length is checked, so any 11-character entry passes, with no check of the
              // digits themselves.
              if(findViewById<EditText>(R.id.phone).length()!=11){
                  FshowDialog("请输入正确的手机号码!")
              }else{
                  // The signature is computed for one endpoint path, so it has to match the path
                  // placed in the url below.
                  var sign=FPublic.getSignToString(this,"account/sendsms")
                  Http.post{
                      url = FConfig.baseUrl+"account/sendsms?sign="+sign+"&"+FPublic.getUrlGet(this@RegisterActivity)
                      params{
                          "mobile" - findViewById<EditText>(R.id.phone).text.toString()
                          "purpose" - "register"
                      }
                      onSuccess {
                          var str=String(it,Charset.defaultCharset())
                          Logger.json(str)
                          var model:FModel=FJson.jpublic(str);
                          // A code of 0 shows the server's msg and anything else shows errmsg. The
                          // button is not disabled either way, so it can be tapped again at once.
                          if(model.code==0){
                              FshowDialog(model.msg.toString())
                          }else{
                              FshowDialog(model.errmsg.toString())
                          }

                      }
                      // A failed request is only logged here, and the user is shown no dialog.
                      onFail {
                          Logger.e(it.message.toString())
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
          findViewById<TextView>(R.id.reg).setOnClickListener {
                // Checks run in a fixed order and stop at the first failure: agreement, phone
                // length of 11, password of at least 6 characters, matching passwords, non-empty
                // code. For example, a 10-digit phone with mismatched passwords reports only the
                // phone problem.
                if(!isgouxuan){
                    FshowToast("请先同意用户协议")
                }else{
                    if(findViewById<EditText>(R.id.phone).length()!=11){
                        FshowDialog("请输入正确的手机号码!")
                    }else if(findViewById<EditText>(R.id.pwd1).length()<6){
                        FshowDialog("密码最少6个字符!")
                    }else if(findViewById<EditText>(R.id.pwd1).text.toString()!=findViewById<EditText>(R.id.pwd2).text.toString()){
                        FshowDialog("两次输入密码不同!")
                    }else if(findViewById<EditText>(R.id.code).length()==0){
                        FshowDialog("请输入验证码!")
                    }else{
                        // The signature is built for the register path, separately from the one
                        // the SMS request uses.
                        var sign=FPublic.getSignToString(this,"account/register")
                        Http.post{
                            url = FConfig.baseUrl+"account/register?sign="+sign+"&"+FPublic.getUrlGet(this@RegisterActivity)
                            // fatheruid is sent even when the referrer field is left blank, in
                            // which case it is an empty string.
                            params{
                                "fatheruid" - findViewById<EditText>(R.id.tuijianren).text.toString()
                                "mobile" - findViewById<EditText>(R.id.phone).text.toString()
                                "pass" - findViewById<EditText>(R.id.pwd1).text.toString()
                                "code" - findViewById<EditText>(R.id.code).text.toString()
                                "device" - FConfig.umengDeviceToken
                            }
                            onSuccess {
                                var str=String(it,Charset.defaultCharset())
                                var model:FModel=FJson.jpublic(str);
                                if(model.code==0){
                                    // The token is saved before the dialog appears, so it is kept
                                    // even if the user never taps the confirm button.
                                    FJson.saveToken(this@RegisterActivity,str)
                                   AlertDialog.Builder(this@RegisterActivity).setTitle("温馨提示")
                                       .setMessage(model.msg.toString())
                                       .setPositiveButton("确定"){ _, _ ->
                                           startActivity(Intent(this@RegisterActivity,HomeActivity::class.java))
                                           // finish removes this screen, so going back from
                                           // HomeActivity does not return to registration.
                                           finish()
                                       }.show()
                                }else{
                                    FshowDialog(model.errmsg.toString())
                                }

                            }
                            onFail {
                                Logger.e(it.message.toString())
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
          }
          findViewById<TextView>(R.id.yhxy).setOnClickListener {
              var intent=Intent(this,HtmlActivity::class.java)
              // Opens the agreement page in HtmlActivity, passing its address and title as the url
              // and title extras.
              intent.putExtra("url",FConfig.baseUrl + "page/h5/id/4")
              intent.putExtra("title","扩约用户协议")
              startActivity(intent)
          }
          findViewById<TextView>(R.id.qudenglu).setOnClickListener {
              // LoginActivity is started without finishing this screen, so going back returns
              // here.
              startActivity(Intent(this,LoginActivity::class.java))
          }
      }
}
