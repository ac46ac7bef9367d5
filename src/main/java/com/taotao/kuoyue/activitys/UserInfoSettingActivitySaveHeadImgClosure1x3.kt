package com.taotao.kuoyue.activitys

import com.android.volley.VolleyError

class UserInfoSettingActivitySaveHeadImgClosure1x3(private val outer: UserInfoSettingActivitySaveHeadImgClosure) : (VolleyError) -> Unit {
    override fun invoke(it: VolleyError) {
        outer.activity.FshowDialog(it.message.toString())
    }
}
