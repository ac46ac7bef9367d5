/*
 * Lets the user create a chat room from a popup and then opens the new room. A click shows the
 * popup; its confirm button checks the room name and posts it with the user's token. If the
 * response code is 0, a dialog appears, and confirming it resets and reloads the fragment's list,
 * closes the popup and starts ChatRoomActivity with the returned room_uuid. A non-zero code shows
 * the server's message, and the loading indicator is shown while the request runs.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.popup.ChuangjianPopup
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference

internal class ChatFragmentChuangjianClick(private val fragment: ChatFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        Logger.d("创建房间")
        // The reference shares one popup instance with the nested click listener, the parameter
        // builder and the HTTP callbacks; it is set once here and never replaced.
        val popup = AtomicReference<ChuangjianPopup?>()
        popup.set(ChuangjianPopup(fragment.activity!!))
        // The anchor view is used only to reach its window; Gravity.BOTTOM with zero offsets
        // places the popup at the bottom of that window.
        popup.get()!!.showAtLocation(
            fragment.mView.findViewById<TextView>(R.id.chuangjian),
            Gravity.BOTTOM,
            0,
            0
        )
        popup.get()!!.contentView.findViewById<TextView>(R.id.queding).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val rn = popup.get()!!.contentView.findViewById<EditText>(R.id.roomname)
                val roonname = rn.text
                // The name is not trimmed, so a name of only spaces still passes this check and is
                // sent.
                if (roonname.isNotEmpty()) {
                    Http.post {
                        url =
                            "${FConfig.baseUrl}room/creater?token=${FPublic.getToken(fragment.activity!!)}"
                        // Request parameters are built by ChatFragmentChuangjianParams,
                        // which is handed the popup reference.
                        params(ChatFragmentChuangjianParams(popup))
                        onSuccess {
                            // The response bytes are decoded with the platform default charset.
                            val res = String(it, Charset.defaultCharset())
                            Logger.json(res)
                            val rmbmodel = FJson.jpublic(res)
                            // Only code 0 counts as success; any other code shows errmsg, and the
                            // popup stays open so the user can try again.
                            if (rmbmodel.code == 0) {
                                AlertDialog.Builder(fragment.activity)
                                    .setTitle("温馨提示")
                                    .setMessage("创建成功")
                                    .setNegativeButton("确定") { dialog: DialogInterface?, which: Int ->
                                        fragment.page = 1
                                        // The page was just set to 1, so getData refills the
                                        // cleared list starting from the first page.
                                        fragment.list.clear()
                                        fragment.getData()
                                        popup.get()!!.dismiss()

                                        // The raw response is parsed again to read room_uuid from
                                        // inside its "result" field.
                                        val obj = JSON.parseObject(res)
                                        val jobj = JSON.parseObject(obj.getString("result"))
                                        val roomuuid = jobj.getString("room_uuid")
                                        val intent = Intent(
                                            fragment.activity!!,
                                            ChatRoomActivity::class.java
                                        )
                                        intent.putExtra("room_uuid", roomuuid)
                                        fragment.startActivity(intent)
                                    }
                                    .create().show()
                            } else {
                                fragment.FshowDialog(rmbmodel.errmsg)
                            }
                        }
                        // A failed request is only logged, and onFinish still hides the loading
                        // indicator.
                        onFail {
                            Logger.e(it.message.toString())
                        }
                        onStart { fragment.FshowLoading() }
                        onFinish { fragment.FdismissLoading() }
                    }
                } else {
                    // No request is sent when the name is empty.
                    fragment.FshowDialog("房间名称必填!!")
                }
            }
        })
    }
}
