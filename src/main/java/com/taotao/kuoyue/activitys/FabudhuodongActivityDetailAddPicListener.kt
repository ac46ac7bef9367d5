/*
 * Handles taps from the activity-detail photo grid. Type 0 opens an action sheet to take a photo
 * or pick from the gallery, and type 1 removes the image at the given position. Every call first
 * sets imgType to 1, so the upload success handler appends the returned URLs to hdxq_Url rather
 * than replacing the cover URL. Camera shots go to a new timestamped jpg under the external
 * storage "/photo/" folder. Gallery picks are capped so the selected images never go past nine.
 */
package com.taotao.kuoyue.activitys

import android.net.Uri
import android.os.Environment
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.taotao.kuoyue.photoselect.PhotoAdapter
import java.io.File

/**
 * 图片选择监听
 */
class FabudhuodongActivityDetailAddPicListener(private val activity: FabudhuodongActivity):PhotoAdapter.onAddPicListener{
    // The grid's add cell reports a bare tap, which is type 0 (add).
    override fun onAddPicClick() = onAddPicClick(0, 0)
    fun onAddPicClick(type: Int, position: Int) {
        activity.imgType = 1
        when (type) {
            0 -> AlertView("选择图片", null, "取消", null,
                    arrayOf("拍照", "从相册中选择"), activity, AlertView.Style.ActionSheet,
                    OnItemClickListener { o, position ->
                        val mTakePhoto = activity.takePhoto2
                        // Both menu options need mounted external storage; without it only the
                        // "SD卡不可用" dialog appears and nothing is picked.
                        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                            // The millisecond timestamp gives each capture its own file name, and
                            // the parent folder is created if it is missing.
                            val file = File(Environment.getExternalStorageDirectory(), "/photo/" + System.currentTimeMillis() + ".jpg")
                            if (!file.parentFile.exists()) file.parentFile.mkdirs()
                            val imageUri = Uri.fromFile(file)
                            // Compression and pick options are applied to takePhoto2 before either
                            // pick call, so both the camera and the gallery paths use them.
                            activity.configCompress(mTakePhoto)
                            activity.configTakePhotoOption(mTakePhoto)
                            //拍照
                            if (position == 0) {
                                mTakePhoto.onPickFromCapture(imageUri)
                            } else if (position == 1) { //相册多选
                                // The gallery limit is nine minus the images already selected; for
                                // example, 3 selected allows 6 more. At nine or more, no branch
                                // matches and no picker opens.
                                when (activity.selectMedia2.size) {
                                    0 -> mTakePhoto.onPickMultiple(9)
                                    1 -> mTakePhoto.onPickMultiple(8)
                                    2 -> mTakePhoto.onPickMultiple(7)
                                    3 -> mTakePhoto.onPickMultiple(6)
                                    4 -> mTakePhoto.onPickMultiple(5)
                                    5 -> mTakePhoto.onPickMultiple(4)
                                    6 -> mTakePhoto.onPickMultiple(3)
                                    7 -> mTakePhoto.onPickMultiple(2)
                                    8 -> mTakePhoto.onPickMultiple(1)
                                }
                            }
                        } else {
                            activity.FshowDialog("SD卡不可用")
                        }
                    }).show()
            1 -> {
                // The item is removed from the list before the adapter is notified at the same
                // index, so the list and the grid stay in step.
                activity.selectMedia2.removeAt(position)
                activity.photoAdapter2!!.notifyItemRemoved(position)
            }
        }
    }
}
