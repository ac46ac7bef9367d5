/*
 * Sends a follow-toggle request for the list item at the captured position, and changes local
 * state only after the server accepts it. A successful reply flips the item's follow flag between
 * "1" and "0" and rewrites the label in the row view held by itemViewRef to match. An error code
 * shows the server's errmsg in a dialog. The loading indicator is shown when the request starts
 * and dismissed when it finishes.
 */
package com.taotao.kuoyue.adapter

import android.view.View
import android.widget.TextView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson

import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference

class FujindongtaiAdapterFollowClick constructor(val adapter: FujindongtaiAdapter, val position:Int, val itemViewRef: AtomicReference<View?>):View.OnClickListener {
    override fun onClick(view: View?) {
        Http.post {
            // The `!!` throws if getActivity() returns null, and then no request is sent.
            url = FConfig.baseUrl + "friend/act_follow?token=" + FPublic.getToken(adapter.context.getActivity()!!)
            // The uid is read from adapter.list when the click happens, using the position
            // captured when the listener was built.
            params {"uid" - adapter.list.get(position).uid}
            onSuccess({
                val contentStr = String(it, Charset.defaultCharset())
                Logger.json(contentStr)
                val j = FJson.jpublic(contentStr)
                if(j.code == 0) {
                    // Only "1" counts as followed, so any other value, including an empty string,
                    // is treated as not followed and becomes "1".
                    if (adapter.list.get(position).follow.equals("1")) {//已关注
                        adapter.list.get(position).follow = "0"
                        (itemViewRef.get() as View).findViewById<TextView>(R.id.guanzhu).setText("关注")
                    } else {//未关注
                        adapter.list.get(position).follow = "1"
                        (itemViewRef.get() as View).findViewById<TextView>(R.id.guanzhu).setText("已关注")
                    }
                }else{
                    adapter.context.FshowDialog(j.errmsg)
                }

            })
            // A network failure is only logged, so the item's flag and label stay as they were.
            onFail { error ->
                Logger.e(error.message.toString())
            }
            onStart{
                adapter.context.FshowLoading()
            }
            onFinish{
                adapter.context.FdismissLoading()
            }

        }
    }
}
