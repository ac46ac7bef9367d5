/*
 * A function object that logs a Volley error's message through Logger at error level.
 */
package com.taotao.kuoyue

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

object VolleyErrorLogger : (VolleyError) -> Unit {
    override fun invoke(error: VolleyError) = Logger.e("${error.message}")
}
