package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

/**
 * Only "photo" is sent, so sex and nick stay as they are.
 */
class UserInfoSettingActivitySaveHeadImgParams(private val outer: UserInfoSettingActivitySaveHeadImgRequest) : (RequestPairs) -> Unit {
    override fun invoke(pairs: RequestPairs) {
        with(pairs) {
            "photo" - outer.imgurl
        }
    }
}
