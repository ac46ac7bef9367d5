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
 * Configures the nearby-people request: sets the URL with the token, the params, and the success,
 * failure, start and finish callbacks. page is kept for HomeFragmentFujinderenDataParams.
 */
class HomeFragmentFujinderenDataRequest(val fragment: HomeFragment, val page: String):(RequestWrapper)->Unit {
    override fun invoke(p1: RequestWrapper) {
        //地址
        p1.url = FConfig.baseUrl +"lbs/people?token="+FPublic.getToken(fragment.activity!!)
        //参数
        p1.params(HomeFragmentFujinderenDataParams(this))
        //成功时回调
        p1.onSuccess {
            // Decodes the body with the platform default charset, not the one the response
            // declares.
            val result = String(it, Charset.defaultCharset())
            Logger.json(result)
            val model = FJson.jpublic(result)
            // Only code 0 counts as success. Any other code shows errmsg in a dialog.
            if (model.code==0){
                //成功时
                fragment.model_fujinderen=FJson.fujinderen(result)
                val mLoadRunnable = object : Runnable {
                    override fun run() {
                        try {
                            // Runs on the UI thread before the list is filled, so the UI-side step
                            // happens before any element is added.
                            fragment.activity!!.runOnUiThread(HomeFragmentFujinderenDataFillStart(this@HomeFragmentFujinderenDataRequest))
                            for(i in 0 until fragment.model_fujinderen.data.size){
                                // Before each element at index 4, 8, 12 and so on (never index 0),
                                // getListAD(2) is called first. With 9 items it runs at i=4 and
                                // i=8.
                                if (i % 4 == 0&&i!=0) {
                                    fragment.getListAD(2)
                                    fragment.addOnUi(fragment.list_fujinderen, fragment.model_fujinderen.data[i], fragment.adapter_fujinderen)
                                } else {
                                    fragment.addOnUi(fragment.list_fujinderen, fragment.model_fujinderen.data[i], fragment.adapter_fujinderen)
                                }
                            }
                            // Runs on the UI thread after the loop, so the UI-side step sees the
                            // whole filled list.
                            fragment.activity!!.runOnUiThread(HomeFragmentFujinderenDataFillFinish(this@HomeFragmentFujinderenDataRequest))

                        }catch (e:Exception){

                        }
                    }
                }
                // The ads are fetched on a worker thread, which posts each row to the UI thread.
                // Any exception inside is swallowed, so a failure leaves the list partly filled
                // with no log.
                Thread(mLoadRunnable).start()
            }else{
                //失败时
                fragment.FshowDialog(model.errmsg)
            }
        }
        //失败时回调
        p1.onFail { error ->
            Logger.e("网络错误:"+error.message)
        }
        //开始请求时
        p1.onStart {
            fragment.FshowLoading()
        }
        //请求结束时
        p1.onFinish {
            fragment.FdismissLoading()
            fragment.mView.findViewById<PullToRefreshListView>(R.id.listview).onRefreshComplete()
        }
    }
}
