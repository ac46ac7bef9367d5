/*
 * Builds the POST that toggles following for one list row, sending the row's uid to
 * friend/act_follow with the stored token. On a response code of 0, the row's follow flag flips
 * between "1" and "0" and the guanzhu label in the view held by viewRef changes to match. Any
 * other code shows errmsg in a dialog, and the loading indicator is shown from start to finish.
 */
package com.taotao.kuoyue.adapter

import android.widget.TextView
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

internal class FollowRequest(val click: PDFujindongtaiAdapterFollowClick) : ((RequestWrapper) -> Unit) {
    override fun invoke(request: RequestWrapper) {
        request.url = FConfig.baseUrl + "friend/act_follow" + "?token=${FPublic.getToken(click.adapter.context)}"
        request.params {
            "uid" - click.adapter.list[click.position].uid
        }

        request.onSuccess {
            // The body is decoded with the platform default charset, logged as JSON and parsed by
            // FJson.jpublic, whose code and errmsg pick the branch below.
            it.toString(Charset.defaultCharset())
                    .apply { Logger.json(this) }
                    .let { FJson.jpublic(it) }
                    .apply {
                        if (code == 0) {
                            // Toggle the follow state and its label
                            if (click.adapter.list[click.position].follow == "1") {
                                click.adapter.list[click.position].follow = "0"
                                click.viewRef.get()!!.findViewById<TextView>(R.id.guanzhu).text = "关注"
                            } else {
                                click.adapter.list[click.position].follow = "1"
                                click.viewRef.get()!!.findViewById<TextView>(R.id.guanzhu).text = "已关注"
                            }
                        } else {
                            click.adapter.context.FshowDialog(errmsg)
                        }
                    }
        }

        request.onFail(PDFujindongtaiAdapterFollowFail)
        request.onStart { click.adapter.context.FshowLoading() }
        request.onFinish { click.adapter.context.FdismissLoading() }
    }

}
