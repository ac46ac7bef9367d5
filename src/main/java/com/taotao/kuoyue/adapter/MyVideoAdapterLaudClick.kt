package com.taotao.kuoyue.adapter

import android.view.View
import com.ohmerhe.kolley.request.Http
import java.util.concurrent.atomic.AtomicReference

/**
 * Click listener for one adapter row; keeps the adapter, row position and a shared view reference
 * for the request builder.
 */
internal class MyVideoAdapterLaudClick(
    val adapter: MyVideoAdapter,
    val position: Int,
    val view: AtomicReference<View?>
) : View.OnClickListener {
    /**
     * Ignores the clicked view argument and relies on the captured fields instead.
     */
    override fun onClick(v: View?) {
        // Sends the POST request configured by the request builder
        Http.post.invoke(MyVideoAdapterLaudRequest(this))
    }
}
