/*
 * Uploads a local image file to user/upload as a multipart part named file, with portrait set to
 * image. On code 0 the uploaded address read by FJson.upfile is passed to activity.saveBG. A
 * non-zero code or a failed call shows a dialog instead. A loading indicator covers the whole
 * request.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class ChatRoomActivitySendImgToServerRequest(
    val activity: ChatRoomActivity,
    val localurl: String
) : (RequestWrapper) -> Unit {

    override fun invoke(request: RequestWrapper) {
        with(request) {
            url = "${FConfig.baseUrl}user/upload?token=${FPublic.getToken(activity)}"

            // localurl is the path of the file on the device, sent under the part name file.
            files {
                "file" - localurl
            }
            params {
                "portrait" - "image"
            }

            onSuccess {
                val json = String(it, Charset.defaultCharset())
                Logger.d(json)
                val pb = FJson.jpublic(json)
                if (pb.code == 0) {
                    activity.saveBG(FJson.upfile(json))
                } else {
                    activity.FshowDialog(pb.errmsg)
                }
            }
            onFail {
                activity.FshowDialog(it.message)
            }
            onStart {
                activity.FshowLoading()
            }
            onFinish {
                activity.FdismissLoading()
            }
        }
    }

}
