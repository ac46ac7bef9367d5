package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.view.View

/**
 * Asks for confirmation before calling jiesan; the negative button does nothing and just closes
 * the dialog.
 */
class ChatRoomActivityJiesanClick(val activity: ChatRoomActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
//AlertDialog.Builder -> 创建 builder
        AlertDialog.Builder(activity)

                //设置 dialog 标题
                .setTitle("温馨提示")
                //设置 dialog 内容
                .setMessage("确定解散该聊天室?")
                //为 dialog 添加 确定 按钮，同时添加按钮点击事件监听
                .setPositiveButton("确定") { _, _ ->
                    activity.jiesan()
                }
                //取消按钮
                .setNegativeButton("取消") { _, _ ->
                }
                //最后调用 show() 方法来显示 dialog
                .show()
    }
}
