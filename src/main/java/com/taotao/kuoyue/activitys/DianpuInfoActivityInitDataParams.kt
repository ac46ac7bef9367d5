package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs
import com.taotao.kuoyue.MyApp

class DianpuInfoActivityInitDataParams(val request: DianpuInfoActivityInitDataRequest) : (RequestPairs) -> Unit {
    /**
     * Fills the request with the user's current longitude and latitude plus the shop's mch_uuid.
     */
    override fun invoke(pairs: RequestPairs) {
        // request parameters: location of the user and the shop id
        with(pairs) {
            "lng" - MyApp.lng
            "lat" - MyApp.lat
            "mch_uuid" - request.activity.mch_uuid
        }
    }
}
