package com.taotao.kuoyue.activitys

import android.Manifest
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.tbruyelle.rxpermissions.RxPermissions
import java.text.SimpleDateFormat
import java.util.Date

class ChatActivityAlbumClick(private val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val items = arrayOf<CharSequence>("拍照", "从相册选择")
        AlertDialog.Builder(activity)
                .setTitle("请选择头像")
                .setItems(items) { _, i ->
                    if (items[i] == "拍照") {
                        RxPermissions.getInstance(activity)
                                .request(Manifest.permission.CAMERA)
                                .subscribe {
                                    // The subscriber gets true only once the permission is
                                    // granted; a denial shows a toast and launches nothing.
                                    if (it) {
                                        val intent2 = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                        val timeStamp = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date())
                                        val photo = ContentValues()
                                        photo.put(MediaStore.Images.Media.TITLE, timeStamp)
                                        activity.photoUri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo)
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri)
                                        activity.startActivityForResult(intent2, 1)
                                    } else {
                                        activity.FshowToast("请先给相机访问权限!")
                                    }
                                }
                    } else {
                        activity.photoUri = null
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        activity.startActivityForResult(intent, 1)
                    }
                }.show()
    }
}
