package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

/**
 * Builds one upload request for the image at localurl. The same instance also handles that
 * request's response and drives the activity's loading indicator.
 */
internal class FabudhuodongActivitySendImgToServerRequest(private val activity: FabudhuodongActivity, private val localurl: String) : (RequestWrapper) -> Unit {

    override fun invoke(request: RequestWrapper) {
        // Built now, so the URL goes where imgType pointed when this upload was sent.
        val done = FabudhuodongActivitySendImgToServerSuccess(activity)
        request.url = FConfig.baseUrl + "user/upload?token=" + FPublic.getToken(activity)
        request.files {
            "file" - localurl
        }
        request.params {
        }
        request.onSuccess { bytes ->

            val s = String(bytes, Charset.defaultCharset())

            val model = FJson.jpublic(s)
            if (model.code == 0) {
                // The returned URL becomes the cover (imgType 0) or is appended to the detail images.
                done.invoke(bytes)

            } else {
                activity.FshowDialog(model.errmsg)
            }
        }
        request.onFail { error ->
            Logger.e(error.message.toString())
            activity.FshowDialog(error.message)
        }

        request.onStart {
            activity.FshowLoading()
        }
        request.onFinish {
            activity.FdismissLoading()
        }
    }
}
