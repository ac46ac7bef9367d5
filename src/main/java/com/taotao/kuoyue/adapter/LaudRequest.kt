/*
 * Builds the POST that toggles a like on one list row, sending the row's uuid to lbs/laud with the
 * stored token. When the parsed code is 0, the row's laud flag flips between "0" and "1", the
 * dianzan image swaps heart icons and the shown zan count moves by one. Any other code sends
 * errmsg to a dialog. Failures only reach the log, and the loading indicator is shown from start
 * to finish.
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

internal class LaudRequest(val click: PDFujindongtaiAdapterLaudClick) : ((RequestWrapper) -> Unit) {
    override fun invoke(request: RequestWrapper) {
        request.url = FConfig.baseUrl + "lbs/laud" + "?token=${FPublic.getToken(click.adapter.context)}"
        request.params {
            "uuid" - click.adapter.list[click.position].uuid
        }

        request.onSuccess {
            it.toString(Charset.defaultCharset())
                    .apply { Logger.json(this) }
                    .let { FJson.jpublic(it) }
                    .apply {
                        if (code == 0) {
                            // Toggle the like state and adjust the shown count
                            if (click.adapter.list[click.position].laud == "0") {
                                click.viewRef.get()!!.findViewById<ImageView>(R.id.dianzan).setImageResource(R.mipmap.heart_icon_a)
                                click.adapter.list[click.position].laud="1"
                                // The new count is read back from the zan TextView itself, so a
                                // shown "4" becomes "5"; the row's model gets no count update
                                // here.
                                click.viewRef.get()!!.findViewById<TextView>(R.id.zan).text = (click.viewRef.get()!!.findViewById<TextView>(R.id.zan).text.toString().toInt()+1).toString()
                            }  else {
                                click.viewRef.get()!!.findViewById<ImageView>(R.id.dianzan).setImageResource(R.mipmap.heart_icon)
                                click.adapter.list[click.position].laud="0"
                                // Unliking subtracts one from the shown text, so "5" becomes "4".
                                click.viewRef.get()!!.findViewById<TextView>(R.id.zan).text = (click.viewRef.get()!!.findViewById<TextView>(R.id.zan).text.toString().toInt()-1).toString()

                            }
                        } else {
                            click.adapter.context.FshowDialog(errmsg)
                        }
                    }
        }

        request.onFail(LaudFailLogger)
        request.onStart { click.adapter.context.FshowLoading() }
        request.onFinish { click.adapter.context.FdismissLoading() }
    }

}
