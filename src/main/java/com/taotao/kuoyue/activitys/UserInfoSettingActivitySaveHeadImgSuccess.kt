package com.taotao.kuoyue.activitys

import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class UserInfoSettingActivitySaveHeadImgSuccess(private val outer: UserInfoSettingActivitySaveHeadImgRequest) : (ByteArray) -> Unit {
    override fun invoke(it: ByteArray) {
        val json = FJson.jpublic(String(it, Charset.defaultCharset()))
        if (json.code == 0) {
            outer.activity.FshowDialog(json.msg)
        } else {
            outer.activity.FshowDialog(json.errmsg)
        }
    }
}
