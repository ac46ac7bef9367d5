package com.taotao.kuoyue.activitys

internal class PersonalDataActivityGetDynamicClosure1x4(private val outer: PersonalDataActivityGetDynamicClosure) : () -> Unit {
    override fun invoke() {
        outer.owner.FshowLoading()
    }
}
