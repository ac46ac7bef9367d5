/*
 * Handles taps on a share board: platform buttons share the given web media, while custom buttons
 * delete or report the item identified by uuid through a POST request. Platform shares pass their
 * outcome to ShareResultListener with the same deltype. Delete requests go out only after the user
 * confirms a dialog, while report requests go out at once. Each request sends the token from
 * FPublic.getToken in the query string and routes the parsed reply to FPublic.FshowDialog.
 */
package com.taotao.kuoyue

import android.app.Activity
import android.app.AlertDialog
import com.ohmerhe.kolley.request.Http
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

/**
 * Share-board callback; web is the media that a platform button shares. deltype picks the custom
 * action: 1 deletes an activity, 2 deletes a dynamic, 3 reports.
 */
open class ShareBoardAction(private val context: Activity , private val web: UMWeb, private val deltype:Int, private val uuid: String): ShareBoardlistener{
    /**
     * Branches on share_media: QQ, WEIXIN, QZONE and WEIXIN_CIRCLE each start a share, null means
     * a custom button, and any other platform is ignored.
     */
    override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {
        if (share_media == SHARE_MEDIA.QQ){
            // A new ShareAction is built for each tap, and its listener gets deltype, so its
            // success and failure dialogs appear only when deltype is 0.
            ShareAction(context).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(ShareResultListener(deltype, context)).share()
        }else if (share_media == SHARE_MEDIA.WEIXIN){
            ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(ShareResultListener(deltype, context)).share()
        }else if (share_media == SHARE_MEDIA.QZONE){
            ShareAction(context).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(ShareResultListener(deltype, context)).share()
        }else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
            ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(ShareResultListener(deltype, context)).share()
        }
        else if (share_media == null){
            //自定义按钮的回调
            if (snsPlatform!!.mKeyword == "删除"){
                // Reached only for the 删除 keyword; deltype 3 matches neither branch here, so a
                // delete tap on a report board does nothing.
                if(deltype == 1){
                    //活动删除
                    val ad_del = AlertDialog.Builder(context).setTitle("温馨提示").setMessage("确定删除?")
                            .setNegativeButton("取消", ShareDeleteCancelDialogListener)
                            .setPositiveButton("确定"){ _, _ ->
                                Http.post{
                                    // The token goes in the query string and the activity id goes
                                    // in the body as ac_uuid; the request is sent only from the
                                    // positive button, so cancelling sends nothing.
                                    url = FConfig.baseUrl + "store/del_activity?token=" + FPublic.getToken(context)
                                    params { "ac_uuid" - uuid }
                                    onSuccess {
                                        // The reply bytes are decoded with the platform default
                                        // charset before FJson.jpublic parses them, and a code of
                                        // 0 counts as success.
                                        val str = String(it, charset = Charset.defaultCharset())
                                        Logger.json(str)
                                        val jpublic = FJson.jpublic(str)
                                        if (jpublic.code == 0){
                                            FPublic.FshowDialog(context, "操作成功!")
                                        }else{
                                            FPublic.FshowDialog(context,jpublic.errmsg)
                                        }

                                    }
                                    // Failures are only logged, so the user sees no dialog when
                                    // the request itself fails.
                                    onFail { Logger.e(it.message.toString()) }
                                }
                            }.create()
                    ad_del.show()
                }

               if (deltype == 2){
                   //动态删除
                   val ad_del = AlertDialog.Builder(context).setTitle("温馨提示").setMessage("确定删除?")
                       .setNegativeButton("取消", ShareDeleteCancelDialogListener)
                       .setPositiveButton("确定"){ _, _ ->
                           Http.post{
                               // Same flow as the activity delete, but against another endpoint,
                               // with the id sent as uuid and failures logged through
                               // RemoveDynamicErrorListener.
                               url = FConfig.baseUrl + "lbs/remvedynamic?token=" + FPublic.getToken(context)
                               params { "uuid" - uuid }
                               onSuccess {
                                   val str = String(it, charset = Charset.defaultCharset())
                                   Logger.json(str)
                                   val jpublic = FJson.jpublic(str)
                                   if (jpublic.code == 0){
                                       FPublic.FshowDialog(context, "操作成功!")
                                   }else{
                                       FPublic.FshowDialog(context,jpublic.errmsg)
                                   }
                               }
                               onFail(RemoveDynamicErrorListener)
                           }
                       }.create()
                   ad_del.show()
               }

            }

            // No !! is needed here because the earlier !! smart-casts snsPlatform to non-null;
            // reporting requires deltype 3 and posts at once with no confirmation.
            if (snsPlatform.mKeyword == "举报" && deltype == 3) {
                //举报
                Http.post{
                    url = FConfig.baseUrl + "room/violation?token=" + FPublic.getToken(context)
                    // module is always sent as the fixed string "3" along with the item uuid.
                    params {
                        "uuid" - uuid
                        "module" - "3"
                    }
                    onSuccess {
                        val str = String(it,charset = Charset.defaultCharset())
                        Logger.json(str)
                        val djson = FJson.jpublic(str)
                        if (djson.code == 0){
                            // Unlike the delete branches, success shows the server's msg rather
                            // than a fixed text.
                            FPublic.FshowDialog(context,djson.msg)
                        }else{
                            FPublic.FshowDialog(context,djson.errmsg)
                        }
                    }
                    onFail(ViolationErrorListener)
                }
            }
        }
    }
}
