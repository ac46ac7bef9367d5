/*
 * Shows a two-item dialog for picking the chat room background and launches either the camera or
 * the system content picker, both with request code 1. Before launching, it sets the activity's
 * photoUri to the Uri the camera writes to, or to null for the picker.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date

class ChatRoomActivityBackgroundClick(val activity: ChatRoomActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val items = arrayOf("拍照", "从相册选择")
//AlertDialog.Builder -> 创建 builder
        AlertDialog.Builder(activity)

                //设置 dialog 标题
                .setTitle("背景图片")

                .setItems(items) { _, p1 ->
                    if (items[p1] == "拍照") {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // For the camera path, a new MediaStore image row titled with the current
                        // time in the yyyy_MM_dd_HH_mm_ss pattern is inserted first. Its Uri is
                        // passed as EXTRA_OUTPUT so the capture is saved there.
                        val photoNmae = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                                .format(Date())
                        val values = ContentValues()
                        values.put(MediaStore.Images.Media.TITLE, photoNmae)
                        activity.photoUri = activity.contentResolver
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri)
                        activity.startActivityForResult(intent, 1)
                    } else {
                        // Clears photoUri so a Uri from an earlier camera pick is not kept while
                        // the picker path runs.
                        activity.photoUri = null
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        activity.startActivityForResult(intent,1)
                    }
                }
                //最后调用 show() 方法来显示 dialog
                .show()
    }
}
