/*
 * A click listener that posts a FollowRequest built from itself, so the request can reach the
 * adapter, the row position and viewRef.
 */
package com.taotao.kuoyue.adapter

import android.view.View
import com.ohmerhe.kolley.request.Http
import java.util.concurrent.atomic.AtomicReference

internal class PDFujindongtaiAdapterFollowClick(val adapter: PDFujindongtaiAdapter,
                                  val position: Int,
                                  val viewRef: AtomicReference<View?>)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        Http.post(FollowRequest(this))
    }
}
