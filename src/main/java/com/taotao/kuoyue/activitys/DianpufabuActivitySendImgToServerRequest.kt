/*
 * Builds a multipart upload of one local file to user/upload with the activity's token and shows
 * the loading indicator while the request runs. When the response code is zero, it records the
 * value FJson.upfile returns in the activity URL field that matches imgType. Any other code, or a
 * failed request, shows a dialog instead.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

/**
 * Upload request for one local file; the result is stored by the activity's imgType as it was when
 * the request was built.
 */
internal class DianpufabuActivitySendImgToServerRequest(val activity: DianpufabuActivity,val localurl:String,val imgType:Int=activity.imgType) : (RequestWrapper) -> Unit
{
    override fun invoke(requestWrapper: RequestWrapper)
    {
        requestWrapper.url = FConfig.baseUrl + "user/upload?token=" + FPublic.getToken(activity)
        // The file goes under the form field "file", with a fixed portrait parameter sent
        // alongside.
        requestWrapper.files {
            "file" - localurl
        }
        requestWrapper.params {
            "portrait" - "portrait"
        }
        requestWrapper.onSuccess { response ->
            val responseData = String(response, Charset.defaultCharset())
            Logger.d(responseData)
            val file = FJson.jpublic(responseData)
            // A non-zero code leaves every URL field unchanged.
            if (file.code == 0)
            {
                // imgType is the one taken when the request was sent, so changing it mid-upload
                // does not redirect the URL.
                if(imgType==activity.SJFMT){
                    activity.SJFMT_Url=FJson.upfile(responseData)
                }else if(imgType==activity.SJLBT){
                    // Multi-image types gather comma-terminated values, e.g. two uploads give
                    // "a,b,", while the single-image types are overwritten on each upload.
                    activity.SJLBT_Url=activity.SJLBT_Url+FJson.upfile(responseData)+","
                }else if(imgType==activity.SJXQT){
                    activity.SJXQT_Url=activity.SJXQT_Url+FJson.upfile(responseData)+","
                }else if(imgType==activity.YYZZ){
                    activity.YYZZ_Url=FJson.upfile(responseData)
                }else if(imgType==activity.SFZA){
                    activity.SFZA_Url=FJson.upfile(responseData)
                }else if(imgType==activity.SFZB){
                    activity.SFZB_Url=FJson.upfile(responseData)
                }
            }
            else
            {
                activity.FshowDialog(file.errmsg)
            }
        }
        requestWrapper.onFail { error ->
            activity.FshowDialog(error.message)
        }
        // Start and finish bracket the request, so the loading indicator is dismissed after both
        // success and failure.
        requestWrapper.onStart {
            activity.FshowLoading()
        }
        requestWrapper.onFinish {
            activity.FdismissLoading()
        }
    }
}
