package com.taotao.kuoyue.activitys

import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.FModel
import java.nio.charset.Charset

class FabudhuodongActivitySendImgToServerSuccess(private val activity: FabudhuodongActivity, private val imgType: Int = activity.imgType) : (ByteArray) -> Unit{
    override fun invoke(p1: ByteArray) {
        val json = String(p1, Charset.defaultCharset())
        Logger.d(json)
        val datas: FModel = FJson.jpublic(json)
        // On success, imgType 0 (as it was when this was built) replaces the cover URL. Any other
        // value appends the returned URL with a trailing comma, which the publish step strips.
        if(datas.code == 0){
            if(imgType == 0){
                activity.hdfmt_Url = FJson.upfile(json)
            }else{
                activity.hdxq_Url = activity.hdxq_Url + FJson.upfile(json) + ","
            }
        }else{
            activity.FshowDialog(datas.errmsg)
        }
    }
}
