package com.taotao.kuoyue.activitys

import com.fangtao.ftlibrary.view.FLoadMoreListView
import com.taotao.kuoyue.R

internal class PersonalDataActivityGetDynamicFinish(private val outer: PersonalDataActivityGetDynamicRequest) : () -> Unit {
    override fun invoke() {
        // Runs after success and failure alike, so load-more can fire again.
        outer.owner.FdismissLoading()
        outer.owner.findViewById<FLoadMoreListView>(R.id.dongtai_lv).setLoadCompleted()
    }
}
