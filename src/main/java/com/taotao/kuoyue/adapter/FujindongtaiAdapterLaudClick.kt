/*
 * Toggles a like on the list item at the captured position through the lbs/laud request, keyed by
 * the item's uuid. On code 0, a laud of "0" switches the icon to heart_icon_a, sets laud to "1"
 * and adds one to the count. Any other laud value switches the icon back to heart_icon, sets laud
 * to "0" and subtracts one. The count is not kept in the item. It is read back from the zan
 * TextView's text, so "12" becomes "13" or "11". Text that is not an integer makes toInt throw
 * inside the success callback.
 */
package com.taotao.kuoyue.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson

import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference

class FujindongtaiAdapterLaudClick constructor(val adapter: FujindongtaiAdapter, val position:Int, val itemViewRef: AtomicReference<View?>):View.OnClickListener {
    override fun onClick(view: View?) {
        Http.post {
            url = FConfig.baseUrl + "lbs/laud?token=" + FPublic.getToken(adapter.context.getActivity()!!)
            // The uuid and the later laud reads use adapter.list at click time, so the position
            // must still point at the same item.
            params {"uuid" - adapter.list.get(position).uuid}
            onSuccess({
                val contentStr = String(it, Charset.defaultCharset())
                Logger.json(contentStr)
                val j = FJson.jpublic(contentStr)
                // A nonzero code leaves the icon, the flag and the count unchanged and only shows
                // errmsg.
                if (j.code == 0) {
                    // Only "0" means not liked, so any other value is treated as liked and toggles
                    // to "0".
                    if (adapter.list.get(position).laud == "0") {
                        (itemViewRef.get() as View).findViewById<ImageView>(R.id.dianzan).setImageResource(R.mipmap.heart_icon_a)
                        adapter.list.get(position).laud = "1";
                        (itemViewRef.get() as View).findViewById<TextView>(R.id.zan).setText("${((itemViewRef.get() as View).findViewById<TextView>(R.id.zan).text.toString()).toInt() + 1}")
                    } else {
                        (itemViewRef.get() as View).findViewById<ImageView>(R.id.dianzan).setImageResource(R.mipmap.heart_icon)
                        adapter.list.get(position).laud = "0";
                        (itemViewRef.get() as View).findViewById<TextView>(R.id.zan).setText("${((itemViewRef.get() as View).findViewById<TextView>(R.id.zan).text.toString()).toInt() - 1}")
                    }
                } else {
                    adapter.context.FshowDialog(j.errmsg)
                }

            })
            // On failure, the error is only logged. The loading indicator is still dismissed by
            // onFinish.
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
