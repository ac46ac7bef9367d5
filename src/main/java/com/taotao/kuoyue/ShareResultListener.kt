/*
 * Reports share outcomes to the user only when deltype is 0: success and failure then pass a
 * message to FPublic.FshowDialog, while cancel and start are ignored.
 */
package com.taotao.kuoyue

import android.app.Activity
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

open class ShareResultListener(private val deltype:Int,private val context:Activity) : UMShareListener {
    override fun onResult(platform: SHARE_MEDIA?) {
        if(deltype == 0) {
            FPublic.FshowDialog(context, "分享成功")
        }
    }

    override fun onCancel(platform: SHARE_MEDIA?) {

    }

    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        if(deltype == 0) {
            FPublic.FshowDialog(context, "分享失败:${t!!.message}")
        }
    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }
}
