/*
 * Loads the user profile with the stored token and registers the device as an "android:"-prefixed
 * token. On code 0 it passes the raw JSON to FJson.userInfo to be stored; any other code shows
 * errmsg. A loading dialog is shown on start and dismissed on finish.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

internal class HomeFragmentGetUserInfoRequest(private val fragment: HomeFragment) : Function1<RequestWrapper, Unit> {

    override fun invoke(requestWrapper: RequestWrapper) {
        requestWrapper.url = FConfig.baseUrl + "user/porfile?token=" + FPublic.getToken(fragment.activity!!)
        // Kotlin's toString() on a null token gives "null", so the value would then be
        // "android:null".
        val device_token = "android:" + FConfig.umengDeviceToken.toString()
        requestWrapper.params.invoke { "device" - device_token }
        requestWrapper.onSuccess (object : Function1<ByteArray,Unit>{
            override fun invoke(bytes: ByteArray) {
                val data = String(bytes, Charset.defaultCharset())
                Logger.json(data)
                val model = FJson.jpublic(data)
                if (model.code == 0) {
                    //存数据
                    FJson.userInfo(fragment.activity!!, data)
                } else {
                    fragment.FshowDialog(model.errmsg)
                }
            }
        });
        requestWrapper.onFail { volleyError -> Logger.e("网络错误:" + volleyError.message) }
        requestWrapper.onStart {
            fragment.FshowLoading()
        }
        requestWrapper.onFinish {
            fragment.FdismissLoading()
        }
    }
}
