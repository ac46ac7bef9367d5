/*
 * Posts the text of an emoji field as a comment on the video identified by uuid, with the session
 * token in the query string. A zero response code clears the field; any other code, or a failed
 * request, shows a message dialog.
 */
package com.taotao.kuoyue

import android.content.Context

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson
import com.vanniktech.emoji.EmojiEditText

import java.nio.charset.Charset

class VideoPinglunRequest(val context: Context, val uuid: String, val editText: EmojiEditText) : (RequestWrapper) -> Unit {

    override fun invoke(wrapper: RequestWrapper) {
        wrapper.url = FConfig.baseUrl + "lbs/comment" + "?token=" + FPublic.getToken(context)
        wrapper.params {
            "uuid" - uuid
            "context" - editText.text.toString()
        }
        wrapper.onSuccess {
            val result = String(it,Charset.defaultCharset())
            Logger.json(result)
            val fjson = FJson.jpublic(result)
            if (fjson.code == 0) {
                editText.setText("")

            } else {
                FPublic.FshowDialog(context, fjson.errmsg.toString())
            }
        }
        wrapper.onFail {
            FPublic.FshowDialog(context, it.message.toString())
        }
    }
}
