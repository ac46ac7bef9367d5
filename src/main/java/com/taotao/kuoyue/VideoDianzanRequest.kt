/*
 * Toggles the like state of one video, identified by uuid, and mirrors the result in a heart icon
 * and a like counter. Applying the class to a RequestWrapper sets the URL with the session token
 * and the uuid parameter, then registers callbacks. On a zero response code the result's laud
 * field picks the icon and the counter direction; other codes show the server's error in a dialog.
 */
package com.taotao.kuoyue

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson

import java.nio.charset.Charset

class VideoDianzanRequest(val context: Context, val uuid: String, val xihuanIv: ImageView, val xihuanshu: TextView) : (RequestWrapper) -> Unit {

    override fun invoke(wrapper: RequestWrapper) {
        wrapper.url = FConfig.baseUrl + "lbs/laud" + "?token=" + FPublic.getToken(context)
        wrapper.params {
            "uuid" - uuid
        }
        wrapper.onSuccess { byte ->
            val strresult = String(byte, Charset.defaultCharset())
            Logger.json(strresult)
            val fjson = FJson.jpublic(strresult)
            if (fjson.code == 0) {
                val json = JSON.parseObject(strresult)
                val result = JSON.parseObject(json.getString("result"))
                // "laud" of "0" marks the video as liked now, anything else as unliked
                if (result.getString("laud") == "0") {
                    xihuanIv.setImageResource(R.mipmap.video_xihuan_a)
                    // The count is parsed from the TextView's own text, so "12" becomes "13";
                    // non-numeric text would make toInt throw.
                    xihuanshu.text = ( xihuanshu.text.toString().toInt() + 1).toString()
                } else {
                    xihuanIv.setImageResource(R.mipmap.video_xihuan)
                    // Keeps the shown count from going negative, so "0" stays "0" when unliking.
                    if (xihuanshu.text.toString().toInt() > 0 ) {
                        xihuanshu.text = ( xihuanshu.text.toString().toInt() - 1).toString()
                    }

                }
            } else {
                val errmsg = fjson.errmsg
                FPublic.FshowDialog(context, errmsg!!)
            }

        }
        wrapper.onFail {
            val errmsg = it.localizedMessage
            Logger.e(errmsg.toString())
        }


    }
}
