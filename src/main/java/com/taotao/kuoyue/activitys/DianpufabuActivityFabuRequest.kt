/*
 * Fills a request wrapper that creates a store: it builds the store/create URL with the saved
 * token, copies uploaded image URLs held on the activity and text from the form fields into named
 * parameters, and adds the hours, region and coordinates passed to the constructor. Callbacks show
 * a loading indicator while the request runs. On a nonzero code or a transport failure they show
 * the error text in a dialog. On code zero they show the server message and close the activity
 * when its button is pressed.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.widget.EditText
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class DianpufabuActivityFabuRequest(private val activity: DianpufabuActivity, private val t1:String,private val t2:String,private val sheng:String,private val lng:String,private val lat:String,private val mchFaci:String) : Function1<RequestWrapper, Unit> {
    override fun invoke(request: RequestWrapper) {
        request.url = FConfig.baseUrl+"store/create?token="+FPublic.getToken(activity)
        request.params{
            "mch_license" - activity.YYZZ_Url
            "mch_people" - activity.SFZB_Url
            "mch_cert" - activity.SFZA_Url
            val shangjiajiesao = activity.findViewById<EditText>(R.id.shangjiajiesao)
            "mch_txtdesc" - shangjiajiesao.text.toString()
            "mch_banner" - activity.SJLBT_Url
            "mch_logo" - activity.SJFMT_Url
            val lianxidianhua = activity.findViewById<EditText>(R.id.lianxidianhua)
            "mch_phone" - lianxidianhua.text.toString()
            "mch_oh" - (t1+"-"+t2)
            val shangjiamingcheng = activity.findViewById<EditText>(R.id.shangjiamingcheng)
            "mch_name" - shangjiamingcheng.text.toString()
            val hangyefenlei = activity.findViewById<EditText>(R.id.hangyefenlei)
            "mch_class" - hangyefenlei.text.toString()
            val shangjiadizhi = activity.findViewById<EditText>(R.id.shangjiadizhi)
            "mch_addr" - shangjiadizhi.text.toString()
            "mch_city" - sheng
            "mch_lng" - lng
            "mch_lat" - lat
            // both lists are sent without their last character
            "mch_faci" - mchFaci.dropLast(1)
            "mch_imgdesc" - activity.SJXQT_Url.dropLast(1)
        }
        request.onSuccess { successData->
            val json = String(successData, Charset.defaultCharset())
            Logger.json(json)
            val resp = FJson.jpublic(json)
            // Code 0 means success, and this dialog's button is the only path here that finishes
            // the activity.
            if(resp.code==0){
                AlertDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage(resp.msg)
                        .setNegativeButton("确定") { _, _ ->
                            activity.finish()
                        }
                        .show()
            }else{
                activity.FshowDialog(resp.errmsg)
            }
        }
        // Transport failures show the exception message instead of a server reply.
        request.onFail { err->
            activity.FshowDialog(err.message)
        }
        request.onStart {
            activity.FshowLoading()
        }
        request.onFinish {
            activity.FdismissLoading()
        }
    }

}
