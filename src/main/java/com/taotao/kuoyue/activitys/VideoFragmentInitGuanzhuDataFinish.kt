/*
 * Runs when the second request ends and marks the listview_guanzhu load-more view as completed,
 * looking it up from the fragment's mView each time.
 */
package com.taotao.kuoyue.activitys

import com.fangtao.ftlibrary.view.FLoadMoreListView
import com.taotao.kuoyue.R

class VideoFragmentInitGuanzhuDataFinish(private val outer:VideoFragmentInitGuanzhuData):()->Unit {
    override fun invoke() {
        outer.fragment.mView
                .findViewById<FLoadMoreListView>(R.id.listview_guanzhu)
                .setLoadCompleted()
    }

}
