/*
 * Uploads a local image under the field "image" to a fixed absolute address instead of
 * FConfig.baseUrl, with no token attached. Reply handling matches the token-based upload: code 0
 * sends the parsed URL to activity.saveHeadImg, any other code or a failed request shows a dialog,
 * and loading shows until finish.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

/**
 * 上传头像
 */
class UserInfoSettingActivityTestRequest(//Activity
        private var activity: UserInfoSettingActivity,
        private var localurl: String) :
        (RequestWrapper) -> Unit {
    override fun invoke(it: RequestWrapper) {
        it.url = "https://appweb.example/fpublic/upload/upfile"//设置请求的api接口
        it.files {//传递给api接口的参数
            "image" - localurl//一项式赋值
        }
        it.params {
            "portrait" - "portrait"
        }
        it.onSuccess {
            // The reply is decoded with the device default charset, as in the token-based upload.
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
