/*
 * A click listener that posts a LaudRequest carrying itself, so the request reads the row at
 * position and updates the view in viewRef.
 */
package com.taotao.kuoyue.adapter

import android.view.View
import com.ohmerhe.kolley.request.Http
import java.util.concurrent.atomic.AtomicReference

internal class PDFujindongtaiAdapterLaudClick(val adapter: PDFujindongtaiAdapter,
                                  val position: Int,
                                  val viewRef: AtomicReference<View?>)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        Http.post(LaudRequest(this))
    }
}
