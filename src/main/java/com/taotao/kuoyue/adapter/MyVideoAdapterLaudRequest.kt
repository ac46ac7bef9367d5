/*
 * Configures the like request for one feed entry: it builds the URL with the user's token, sends
 * the entry's uuid, and on success parses the response. When the returned code is 0 it flips the
 * entry's laud flag between "0" and "1", swaps the heart icon and moves the shown like count up or
 * down by one. The adapter, position and row view all come from the MyVideoAdapterLaudClick it is
 * given.
 */
package com.taotao.kuoyue.adapter

import android.widget.ImageView
import android.widget.TextView
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

// Builds the like request and, on success, toggles the heart icon and the like count of the item
internal class MyVideoAdapterLaudRequest(private val closure: MyVideoAdapterLaudClick) : (RequestWrapper) -> Unit {

    override fun invoke(request: RequestWrapper) {
        request.url = FConfig.baseUrl + "lbs/laud?token=${FPublic.getToken(closure.adapter.context)}"
        request.params {


            "uuid" - closure.adapter.list[closure.position].uuid
        }
        request.onSuccess { data ->
            val string = data.toString(Charset.defaultCharset())
            Logger.json(string)

            // Any nonzero code leaves the icon, flag and count unchanged.
            val jpublic = FJson.jpublic(string)
            if (jpublic.code == 0) {
                // Example: laud "0" with zan showing "12" gives the filled heart, laud "1" and
                // "13"; the count text must parse as an integer.
                if (closure.adapter.list[closure.position].laud == "0") {
                    closure.view.get()!!.findViewById<ImageView>(R.id.guanzhu).setImageResource(R.mipmap.heart_icon_a)
                    closure.adapter.list[closure.position].laud = "1"
                    closure.view.get()!!.findViewById<TextView>(R.id.zan).text = (closure.view.get()!!.findViewById<TextView>(R.id.zan).text.toString().toInt() + 1).toString()
                } else {
                    closure.view.get()!!.findViewById<ImageView>(R.id.guanzhu).setImageResource(R.mipmap.heart_icon)
                    closure.adapter.list[closure.position].laud = "0"
                    closure.view.get()!!.findViewById<TextView>(R.id.zan).text = (closure.view.get()!!.findViewById<TextView>(R.id.zan).text.toString().toInt() - 1).toString()
                }

            }

        }
    }
}
