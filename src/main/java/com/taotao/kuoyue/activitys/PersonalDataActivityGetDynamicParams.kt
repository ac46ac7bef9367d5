package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs
import com.taotao.kuoyue.MyApp

internal class PersonalDataActivityGetDynamicParams(private val outer: PersonalDataActivityGetDynamicRequest) : (RequestPairs) -> Unit {
    override fun invoke(pairs: RequestPairs) {
        with(pairs) {
            "lng" - MyApp.lng
            "lat" - MyApp.lat
            "type" - outer.owner.type
            "model" - "3"
            "uid" - outer.owner.uid
            "page" - outer.page.toString()
        }
    }
}
