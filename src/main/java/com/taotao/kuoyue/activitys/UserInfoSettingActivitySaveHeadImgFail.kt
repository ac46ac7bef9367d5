package com.taotao.kuoyue.activitys

import com.android.volley.VolleyError

class UserInfoSettingActivitySaveHeadImgFail(private val outer: UserInfoSettingActivitySaveHeadImgRequest) : (VolleyError) -> Unit {
    override fun invoke(it: VolleyError) {
        outer.activity.FshowDialog(it.message.toString())
    }
}
