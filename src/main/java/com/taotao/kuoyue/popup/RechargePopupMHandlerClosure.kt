/*
 * Shows each message it receives as a long Toast on the given Activity, and requires the message's
 * obj to be a String.
 */
package com.taotao.kuoyue.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.widget.Toast

@SuppressLint("HandlerLeak")
class RechargePopupMHandlerClosure(private val act: Activity): Handler() {

    override fun handleMessage(msg: Message) {
        val obj = msg.obj as String
        Toast.makeText(act, obj, Toast.LENGTH_LONG).show()
    }
}
