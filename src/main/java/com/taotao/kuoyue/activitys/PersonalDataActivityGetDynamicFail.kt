package com.taotao.kuoyue.activitys

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

internal object PersonalDataActivityGetDynamicFail : (VolleyError) -> Unit {
    override fun invoke(error: VolleyError) {
        Logger.e(error.message.toString())
    }
}
