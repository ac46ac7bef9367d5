/*
 * Shows the chatroom_dashang_popup layout as a full-screen, focusable popup. Outside touches do
 * not close it, so the guanbi view's click handler is the only dismissal path shown here.
 */
package com.taotao.kuoyue.popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.taotao.kuoyue.R

class ChatroomDashangPopup(act: Activity): PopupWindow() {
    private val v:View

    init {
        this.height=ViewGroup.LayoutParams.MATCH_PARENT
        this.width=ViewGroup.LayoutParams.MATCH_PARENT
        this.isOutsideTouchable=false
        this.setBackgroundDrawable(null)
        this.isFocusable=true
        // ADJUST_RESIZE lets the popup window shrink when the soft keyboard appears.
        this.softInputMode= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        v=LayoutInflater.from(act).inflate(R.layout.chatroom_dashang_popup,null,false)

        v.findViewById<LinearLayout>(R.id.guanbi).setOnClickListener{
            dismiss()
        }

        this.contentView=v
    }
}
