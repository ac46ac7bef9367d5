/*
 * Finishes filling the Fujinderen list: it attaches adapter_fujinderen unless type_fujinshuaxin is
 * "1", then notifies the adapter and hides loading.
 */
package com.taotao.kuoyue.activitys

import com.lfq.pulltorefresh.library.PullToRefreshListView
import com.taotao.kuoyue.R

class HomeFragmentFujinderenDataFillFinish(
    private val parent: HomeFragmentFujinderenDataRequest
) : Runnable {
    override fun run() {

        if (parent.fragment.type_fujinshuaxin != "1") {
            parent.fragment.mView.findViewById<PullToRefreshListView>(R.id.listview)
                .setAdapter(parent.fragment.adapter_fujinderen)
        }
        parent.fragment.adapter_fujinderen.notifyDataSetChanged()
        // Clearing the flag makes the next fill attach the adapter again.
        parent.fragment.type_fujinshuaxin = ""
        parent.fragment.FdismissLoading()
    }
}
