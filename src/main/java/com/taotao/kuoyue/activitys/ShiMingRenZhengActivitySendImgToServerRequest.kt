/*
 * Fills in a kolley RequestWrapper that uploads the image at localurl as the multipart field
 * "file", with type "1", to the user upload endpoint, authenticated by a token in the query
 * string. The activity's loading indicator spans the request; success logs the response and shows
 * a dialog, and failure shows the error message.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

import java.nio.charset.Charset

//上传实名认证图片
internal class ShiMingRenZhengActivitySendImgToServerRequest(val activity: ShiMingRenZhengActivity, val localurl: String) :Function1<RequestWrapper, Unit>
{
    override fun invoke(p1: RequestWrapper) {
        p1.url =FConfig.baseUrl + "user/upload?token=" + FPublic.getToken(activity)
        p1.files {
            "file" - localurl
        }
        p1.params {
            "type" - "1"
        }
        p1.onSuccess {
            Logger.json(String(it, Charset.defaultCharset()))
            activity.FshowDialog("zhuni")
        }
        p1.onFail {
            activity.FshowDialog(it.message)
        }
        p1.onStart {
            activity.FshowLoading()
        }
        p1.onFinish {
            activity.FdismissLoading()
        }
    }
}
