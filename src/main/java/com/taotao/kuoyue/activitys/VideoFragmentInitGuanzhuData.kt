/*
 * Configures a second request against the same video/index endpoint and token, with its own
 * parameters and handlers. Its start handler does nothing, so no loading indicator appears, and
 * its finish handler ends the list's load-more state instead.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

class VideoFragmentInitGuanzhuData(val fragment: VideoFragment):(RequestWrapper)->Unit {
    override fun invoke(request: RequestWrapper) {
        request.url=FConfig.baseUrl+ "video/index?token=" + FPublic.getToken(fragment.activity!!)
        request.params(VideoFragmentInitGuanzhuDataParams(this))
        request.onSuccess(VideoFragmentInitGuanzhuDataSuccess(this))
        request.onFail(VideoFragmentInitGuanzhuDataFail)
        request.onStart(VideoFragmentInitGuanzhuDataStart)
        request.onFinish(VideoFragmentInitGuanzhuDataFinish(this))
    }

}
