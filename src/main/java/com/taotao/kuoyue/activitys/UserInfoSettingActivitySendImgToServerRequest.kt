/*
 * Uploads a local image as a multipart file under the field "file" to the user upload endpoint,
 * with the token in the query string. On response code 0 the stored URL parsed from the reply goes
 * to activity.saveHeadImg; otherwise the server's errmsg, or the failure's message, appears in a
 * dialog.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

/**
 * 上传头像
 */
class UserInfoSettingActivitySendImgToServerRequest(//Activity
        private var activity: UserInfoSettingActivity,
        private var localurl: String) :
        (RequestWrapper) -> Unit {
    override fun invoke(it: RequestWrapper) {
        it.url = FConfig.baseUrl + "user/upload?token=" + FPublic.getToken(activity)//设置请求的api接口
        it.files {//传递给api接口的参数
            "file" - localurl//一项式赋值
        }
        it.params {
            "portrait" - "portrait"
        }
        it.onSuccess {
            // The reply bytes are decoded with the device's default charset, so non-ASCII text in
            // the reply depends on that default matching the server's encoding.
            val jsonStr = String(it, Charset.defaultCharset());
            Logger.d(jsonStr);
            val jpublic = FJson.jpublic(jsonStr)
            if (jpublic.code == 0) {
                val saveUrl = FJson.upfile(jsonStr);
                activity.saveHeadImg(saveUrl);
            } else {
                activity.FshowDialog(jpublic.errmsg)
            }
        }//请求成功返回数据
        it.onFail {
            activity.FshowDialog(it.message)
        }//请求异常返回
        it.onStart {//请求开始事件
            activity.FshowLoading()
        }
        it.onFinish {//请求结束事件（无论成功还是失败）
            activity.FdismissLoading()
        }
    }
}
