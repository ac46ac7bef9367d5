package com.taotao.kuoyue.activitys

internal class PersonalDataActivityGetDynamicStart(private val outer: PersonalDataActivityGetDynamicRequest) : () -> Unit {
    override fun invoke() {
        outer.owner.FshowLoading()
    }
}
