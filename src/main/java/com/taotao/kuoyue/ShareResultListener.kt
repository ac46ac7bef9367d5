package com.taotao.kuoyue

import android.app.Activity
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Dialogs appear only when deltype is 0; other deltypes share silently.
 */
open class ShareResultListener(private val deltype:Int,private val context:Activity) : UMShareListener {
    override fun onResult(p0: SHARE_MEDIA?) {
        if(deltype == 0) {
            FPublic.FshowDialog(context, "分享成功")
        }
    }

    override fun onCancel(p0: SHARE_MEDIA?) {

    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        if(deltype == 0) {
            // Assumes the SDK always passes a throwable; a null one throws here.
            FPublic.FshowDialog(context, "分享失败:${p1!!.message}")
        }
    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }
}
