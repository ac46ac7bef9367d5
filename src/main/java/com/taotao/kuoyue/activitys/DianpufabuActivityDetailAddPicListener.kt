/*
 * Adds pictures to, or removes them from, the activity's second grid (selectMedia2 shown by
 * photoAdapter2), mirroring the carousel listener but using getTakePhoto2. Type 0 opens a
 * camera-or-gallery sheet, and type 1 deletes one entry. It first sets the shared imgType to
 * SJXQT, so an upload request built afterwards with the default imgType appends its result to
 * SJXQT_Url.
 */
package com.taotao.kuoyue.activitys

import android.net.Uri
import android.os.Environment
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.taotao.kuoyue.photoselect.PhotoAdapter
import java.io.File

internal class DianpufabuActivityDetailAddPicListener(val activity:DianpufabuActivity):PhotoAdapter.onAddPicListener{
    // The grid's add cell reports a bare tap, which is type 0 (add).
    override fun onAddPicClick() = onAddPicClick(0, 0)
    /**
     * type chooses add (0) or delete (1); position matters only for delete, where it is the index
     * into selectMedia2.
     */
    fun onAddPicClick(type: Int, position: Int) {
        activity.imgType=activity.SJXQT
        when(type){
            0->{//点击添加
                AlertView("选择图片", null, "取消", null, arrayOf("拍照", "从相册中选择"), activity,
                        AlertView.Style.ActionSheet, object : OnItemClickListener {
                    // This position is the tapped sheet row, not the grid index passed to the
                    // enclosing method.
                    override fun onItemClick(o: Any?, position: Int) {
                        val takePhoto = activity.getTakePhoto2()

                        // 文件转Uri
                        val file = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                            //创建目录
                            val file = File(Environment.getExternalStorageDirectory(), "/photo/"+System.currentTimeMillis()+".jpg")
                            if (!file.getParentFile().exists())
                                file.getParentFile().mkdirs()
                            file
                        } else {
                            // Without mounted external storage the method returns early, so
                            // neither the camera nor the gallery is opened.
                            activity.FshowDialog("SD卡不可用")
                            return
                        }
                        // The URI points at a fresh timestamped jpg path that the capture will
                        // write; the parent folder already exists at this point.
                        val imageUri = Uri.fromFile(file)

                        // 获取拍照、图库
                        activity.configCompress(takePhoto) // 设置压缩规则
                        activity.configTakePhotoOption(takePhoto)
                        when (position) {
                            0 -> takePhoto.onPickFromCapture(imageUri)// 拍照
                            1 -> {
                                // The gallery limit keeps the grid at nine, e.g. 7 existing images
                                // allow onPickMultiple(2); at 9 or more no branch matches and no
                                // picker opens.
                                val total = activity.selectMedia2.size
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
                // The entry is removed before notifyItemRemoved so the adapter and the list stay
                // the same size.
                activity.selectMedia2.removeAt(position)
                activity.photoAdapter2!!.notifyItemRemoved(position)
            }
        }
    }

}
