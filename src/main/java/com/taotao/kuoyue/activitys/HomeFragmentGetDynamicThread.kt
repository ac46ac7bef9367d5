/*
 * Runs on a worker thread after the feed data is parsed. It first shows loading on the UI thread.
 * It then passes each item of model_dongtai.data to addOnUi, and adds an ad fetch before every
 * fourth item. Finally, back on the UI thread, it refreshes the list, clears the refresh flag and
 * hides loading.
 */
package com.taotao.kuoyue.activitys

import com.lfq.pulltorefresh.library.PullToRefreshListView
import com.taotao.kuoyue.R

/** The feed request's success handler; the worker below reaches the fragment through its request. */
internal abstract class DynamicSuccess(val request: HomeFragmentGetDynamicRequest) : (ByteArray) -> Unit

internal class HomeFragmentGetDynamicThread(private val success: DynamicSuccess):Runnable{
    override fun run() {
        //成功时
        success.request.fragment.activity!!.runOnUiThread {
            success.request.fragment.FshowLoading()
        }
        for (i in 0 until success.request.fragment.model_dongtai.data.size) {
            // For 10 items, getListAD(1) runs before items 4 and 8, never before item 0.
            if (i % 4 == 0&&i!=0) {
                success.request.fragment.getListAD(1)
                success.request.fragment.addOnUi(success.request.fragment.list_dongtai, success.request.fragment.model_dongtai.data[i], success.request.fragment.adapter_dongtai)
            } else {
                success.request.fragment.addOnUi(success.request.fragment.list_dongtai, success.request.fragment.model_dongtai.data[i], success.request.fragment.adapter_dongtai)
            }
        }

        success.request.fragment.activity!!.runOnUiThread {
            // Only "0" keeps the current adapter. Any other value, including the "" set below,
            // puts adapter_dongtai on the list again.
            if (success.request.fragment.type_fujinshuaxin != "0") {
                success.request.fragment.mView.findViewById<PullToRefreshListView>(R.id.listview).setAdapter(success.request.fragment.adapter_dongtai)
            }
            success.request.fragment.adapter_dongtai.notifyDataSetChanged()
            success.request.fragment.type_fujinshuaxin = ""
            success.request.fragment.FdismissLoading()
        }
    }
}
