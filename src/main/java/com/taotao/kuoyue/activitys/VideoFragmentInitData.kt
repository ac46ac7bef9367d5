/*
 * Configures the video-list request. It builds the URL with the hosting activity's token and
 * attaches the parameter block and the start, success, fail and finish handlers, which reach back
 * to this fragment through this object.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

class VideoFragmentInitData(val fragment: VideoFragment):(RequestWrapper)->Unit{
    override fun invoke(request: RequestWrapper) {
        // fragment.activity!! throws if the fragment has no activity when the request is
        // configured.
        request.url=FConfig.baseUrl+ "video/index?token=" + FPublic.getToken(fragment.activity!!)
        request.params(VideoFragmentInitDataParams(this))
        request.onSuccess(VideoFragmentInitDataSuccess(this))
        request.onFail(VideoFragmentInitDataFail)
        request.onStart(VideoFragmentInitDataStart(this))
        request.onFinish(VideoFragmentInitDataFinish(this))
    }


}
