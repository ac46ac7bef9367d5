/*
 * Sends a POST to the room/violation endpoint for the member at position pos in the activity's
 * list_renshu, using the Kolley Http DSL with the current token, and shows the server's reply in a
 * dialog.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

internal class ChatRoomActivityJubaoClick(
    private val activity: ChatRoomActivity,
    private val pos: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        Http.post {
            url = FConfig.baseUrl + "room/violation?token=${FPublic.getToken(activity)}"
            params {
                "uuid" - activity.room_uuid
                "uid" - activity.list_renshu[pos].uid
                "module" - "1"
            }
            onSuccess {
                val str = String(it, Charset.defaultCharset())
                Logger.json(str)
                val bfReponse = FJson.jpublic(str)
                // A code of 0 shows msg, and any other code shows errmsg, both through
                // FshowDialog.
                if (bfReponse.code == 0) {
                    activity.FshowDialog(bfReponse.msg)
                } else {
                    activity.FshowDialog(bfReponse.errmsg)
                }
            }
            // Network failures are only logged, and no dialog is shown.
            onFail {
                Logger.e(it.message.toString())
            }
        }
    }
}
