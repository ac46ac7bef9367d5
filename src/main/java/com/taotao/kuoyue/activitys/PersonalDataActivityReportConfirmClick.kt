/*
 * When the report dialog is confirmed, posts a violation report for the owner activity's uid with
 * module "2". Depending on the code, it then shows the server's msg or errmsg in a dialog. A
 * loading indicator covers the request from start to finish.
 */
package com.taotao.kuoyue.activitys

import android.content.DialogInterface
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

internal class PersonalDataActivityReportConfirmClick(private val owner: PersonalDataActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Http.post {
            // The nested template only inserts literal text, so the path is room/violation and the
            // token goes in the query.
            url = FConfig.baseUrl +   "room/${"violation?token"}=${FPublic.getToken(owner)}"
            params {
                "uid" - owner.uid
                "module" - "2"
            }
            // Log the address without the token query
            Logger.d(url.substringBefore("?"))
            Logger.d("uid:" + owner.uid)
            onSuccess { bytes ->
                val pp = String(bytes, Charset.defaultCharset())
                Logger.json(pp)
                val result = FJson.jpublic(pp)
                if (result.code == 0) {
                    owner.FshowDialog(result.msg)
                } else {
                    owner.FshowDialog(result.errmsg)
                }
            }
            // networkResponse is null when no reply arrived, so the status and body are logged
            // only when they are present.
            onFail { error ->
                Logger.e(error.message .toString())
                val response = error.networkResponse
                if (response != null) {
                    Logger.e(response.statusCode.toString())
                    Logger.e(String(response.data,Charset.defaultCharset()))
                }
            }
            onStart {
                owner.FshowLoading()
            }
            onFinish {
                owner.FdismissLoading()
            }
        }
    }
}
