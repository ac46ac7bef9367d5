/*
 * Lets the user add pictures to, or remove them from, the activity's selectMedia grid: type 0
 * opens a camera-or-gallery sheet and hands a configured TakePhoto instance to the activity, while
 * type 1 deletes one entry and tells photoAdapter. It first sets the activity's shared imgType to
 * SJLBT, which DianpufabuActivitySendImgToServerRequest takes as its default, so uploads started
 * afterwards append to SJLBT_Url.
 */
package com.taotao.kuoyue.activitys

import android.net.Uri
import android.os.Environment
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.taotao.kuoyue.photoselect.PhotoAdapter
import java.io.File

internal class DianpufabuActivityCarouselAddPicListener(val activity:DianpufabuActivity):PhotoAdapter.onAddPicListener{
    // The grid's add cell reports a bare tap, which is type 0 (add).
    override fun onAddPicClick() = onAddPicClick(0, 0)
    /**
     * type picks the action (0 add, 1 delete); position is the grid index and is used only for
     * deletion.
     */
    fun onAddPicClick(type: Int, position: Int) {
        activity.imgType=activity.SJLBT
        when(type){
            0->{//点击添加
                AlertView("选择图片", null, "取消", null, arrayOf("拍照", "从相册中选择"), activity,
                        AlertView.Style.ActionSheet, object : OnItemClickListener {
                    // Here position is the sheet row (0 camera, 1 gallery) and shadows the outer
                    // grid position.
                    override fun onItemClick(o: Any?, position: Int) {
                        val takePhoto = activity.getTakePhoto()

                        // 文件转Uri
                        val file = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                            //创建目录
                            val file = File(Environment.getExternalStorageDirectory(), "/photo/"+System.currentTimeMillis()+".jpg")
                            if (!file.getParentFile().exists())
                                file.getParentFile().mkdirs()
                            file
                        } else {
                            // Returning from onItemClick here closes the flow without starting any
                            // capture or pick.
                            activity.FshowDialog("SD卡不可用")
                            return
                        }
                        // On the camera path the URI names a timestamped jpg under /photo/ that
                        // does not exist yet; only its directory was created above.
                        val imageUri = Uri.fromFile(file)

                        // 获取拍照、图库
                        activity.configCompress(takePhoto) // 设置压缩规则
                        activity.configTakePhotoOption(takePhoto)
                        when (position) {
                            0 -> takePhoto.onPickFromCapture(imageUri)// 拍照
                            1 -> {
                                // The pick limit is 9 minus the images already chosen, e.g. 3
                                // selected gives onPickMultiple(6); with 9 or more selected
                                // nothing is opened.
                                val total = activity.selectMedia.size
                                if(total==0){
                                    takePhoto.onPickMultiple(9)
                                } else if(total==1){
                                    takePhoto.onPickMultiple(8)
                                } else if(total==2){
                                    takePhoto.onPickMultiple(7)
                                } else if(total==3){
                                    takePhoto.onPickMultiple(6)
                                } else if(total==4){
                                    takePhoto.onPickMultiple(5)
                                } else if(total==5){
                                    takePhoto.onPickMultiple(4)
                                } else if(total==6){
                                    takePhoto.onPickMultiple(3)
                                } else if(total==7){
                                    takePhoto.onPickMultiple(2)
                                } else if(total==8){
                                    takePhoto.onPickMultiple(1)
                                }
                            }
                        }
                    }
                }).show()
            }
            1->{//删除
                // The list shrinks before the adapter is notified, so the adapter sees the new
                // size when it updates.
                activity.selectMedia.removeAt(position)
                activity.photoAdapter!!.notifyItemRemoved(position)
            }
        }
    }

}
