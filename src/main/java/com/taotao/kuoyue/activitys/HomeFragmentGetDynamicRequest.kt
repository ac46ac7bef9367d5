/*
 * Configures the request that loads one page of the nearby feed on a Kolley RequestWrapper. It
 * sets a URL that carries the user's token and leaves the form params to
 * HomeFragmentGetDynamicParams. It also wires the callbacks that show loading, parse the reply and
 * end the refresh.
 */
package com.taotao.kuoyue.activitys

import com.lfq.pulltorefresh.library.PullToRefreshListView
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

/**
 * Configures the nearby-feed request for one page; the page string is held for the params
 * built from this instance.
 */
internal class HomeFragmentGetDynamicRequest(val fragment: HomeFragment, val page: String) : Function1<RequestWrapper, Unit> {

    override fun invoke(requestWrapper: RequestWrapper) {
        // fragment.activity!! throws if the fragment is no longer attached when the request is set
        // up.
        requestWrapper.url = FConfig.baseUrl + "lbs/dynamic?token=" + FPublic.getToken(fragment.activity!!)
        requestWrapper.params.invoke(HomeFragmentGetDynamicParams(this))
        requestWrapper.onSuccess (object : DynamicSuccess(this){
            override fun invoke(bytes: ByteArray) {
                val data = String(bytes, Charset.defaultCharset())
                Logger.json(data)
                val model = FJson.jpublic(data)
                // Only code 0 counts as success. Any other code shows errmsg in a dialog and
                // leaves model_dongtai as it was.
                if (model.code == 0) {
                    //json解析
                    fragment.model_dongtai = FJson.fujindongtai(data)
                    // The parsed model is stored on the fragment before the thread starts, and the
                    // thread receives this success callback object.
                    Thread(HomeFragmentGetDynamicThread(this)).start()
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
            // Ends the list's pull-to-refresh indicator as well as the loading dialog, so a
            // pull-started refresh does not keep spinning.
            fragment.mView.findViewById<PullToRefreshListView>(R.id.listview).onRefreshComplete()
            fragment.FdismissLoading()
        }
    }
}
