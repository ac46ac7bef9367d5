/*
 * Logs a Volley error's message at error level and does nothing more.
 */
package com.taotao.kuoyue.adapter

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

internal object PDFujindongtaiAdapterFollowFail : (VolleyError) -> Unit {
    override fun invoke(error: VolleyError) {
        Logger.e(error.message.toString())
    }


}
