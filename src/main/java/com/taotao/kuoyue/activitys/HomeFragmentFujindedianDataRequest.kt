/*
 * Loads a page of Fujindedian stores near MyApp.lng/lat from lbs/store into the fragment's list. A
 * successful reply is parsed into model_fujindedian. A background thread then adds each row to
 * list_fujindedian and asks the fragment for ads between rows. The thread finishes by attaching or
 * refreshing the adapter on the UI thread. type_fujinshuaxin is shared state: it is read to choose
 * between attaching and only notifying, and it is then cleared.
 */
package com.taotao.kuoyue.activitys

import com.lfq.pulltorefresh.library.PullToRefreshListView
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class HomeFragmentFujindedianDataRequest(
    private val fragment: HomeFragment,
    private val page : String
):(RequestWrapper) -> Unit {
        /**
         * Fills the passed request in place and builds nothing new, so the caller runs it as the
         * configuration block of a request.
         */
        override fun invoke(req: RequestWrapper) {
            req.url = FConfig.baseUrl + "lbs/store?token=${FPublic.getToken(fragment.activity!!)}"
            req.params {
                "model" - "1"
                "lng" - MyApp.lng
                "lat" - MyApp.lat
                "page" - page
            }
            // The body arrives as raw bytes and is decoded with the platform default charset
            // before it is parsed.
            req.onSuccess { b->
                val str = String(b, Charset.defaultCharset())
                Logger.json(str)
                val jpublic = FJson.jpublic(str)
                when(jpublic.code){
                    0->{
                        //json解析
                        fragment.model_fujindedian = FJson.fujindedian(str)

                        // The ads are fetched off the main thread; each row, the adapter and the
                        // loading calls are posted back with runOnUiThread.
                        Thread(object : Runnable{
                            override fun run() {
                                fragment.activity!!.runOnUiThread {
                                    fragment.FshowLoading()
                                }
                                // Rows are added through addOnUi in data order, so the list keeps
                                // the server order.
                                for (i in 0 until fragment.model_fujindedian.data.size){
                                    // Every fourth row after the first gets getListAD(3) before it
                                    // is added; with 10 rows that happens at i=4 and i=8, and
                                    // never at i=0.
                                    if(i%4==0&&i!=0){
                                        fragment.getListAD(3)
                                        fragment.addOnUi(fragment.list_fujindedian, fragment.model_fujindedian.data[i], fragment.adapter_fujindedian)
                                    }else{
                                        fragment.addOnUi(fragment.list_fujindedian, fragment.model_fujindedian.data[i], fragment.adapter_fujindedian)
                                    }
                                }
                                fragment.activity!!.runOnUiThread {
                                    // When type_fujinshuaxin is "2" (a pull-up) the adapter is not set again,
                                    // only notified.
                                    if (fragment.type_fujinshuaxin != "2"){
                                        fragment.mView.findViewById<PullToRefreshListView>(R.id.listview).setAdapter(fragment.adapter_fujindedian)
                                    }
                                    fragment.adapter_fujindedian.notifyDataSetChanged()

                                    // Clearing the flag means the next load attaches the adapter
                                    // again unless the flag is set to "2" first.
                                    fragment.type_fujinshuaxin = ""
                                    fragment.FdismissLoading()
                                }
                            }
                        }).start()
                    }else->{
                        fragment.FshowDialog(jpublic.errmsg)
                    }
                }

            }
            // A failed request is only logged; no dialog is shown.
            req.onFail {
                Logger.e("网络错误:${it.message}")
            }
            req.onStart {
                fragment.FshowLoading()
            }
            // The worker thread shows loading again itself, so dismissing here does not wait for
            // its rows.
            req.onFinish {
                fragment.FdismissLoading()
                // Ends the pull-to-refresh spinner on both success and failure.
                fragment.mView.findViewById<PullToRefreshListView>(R.id.listview).onRefreshComplete()
            }
        }
    }
