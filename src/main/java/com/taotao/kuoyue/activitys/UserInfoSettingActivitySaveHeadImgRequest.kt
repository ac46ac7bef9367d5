/*
 * Configures a request that sends the chosen head image URL to the profile endpoint, with the
 * token in the query string, and shows a loading indicator from start to finish.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

class UserInfoSettingActivitySaveHeadImgRequest(//Activity
        internal val activity: UserInfoSettingActivity,
        internal val imgurl: String) :
        (RequestWrapper) -> Unit {
    override fun invoke(it: RequestWrapper) {
        it.url = FConfig.baseUrl + "user/setPorfile?token=" + FPublic.getToken(activity)//设置请求的api接口
        // The params, success and failure handlers are built from this object; activity and imgurl
        // are internal so those classes can read them.
        it.params(UserInfoSettingActivitySaveHeadImgParams(this))//传递给api接口的参数
        it.onSuccess(UserInfoSettingActivitySaveHeadImgSuccess(this))//请求成功返回数据
        it.onFail(UserInfoSettingActivitySaveHeadImgFail(this))//请求异常返回
        it.onStart {//请求开始事件
            activity.FshowLoading()
        }
        it.onFinish {//请求结束事件（无论成功还是失败）
            activity.FdismissLoading()
        }
    }
}
