/*
 * Fills the feed request's parameters with the app's stored longitude and latitude, the fixed type
 * and model values, and the request's page.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs
import com.taotao.kuoyue.MyApp

internal class HomeFragmentGetDynamicParams(private val request: HomeFragmentGetDynamicRequest):(RequestPairs)->Unit {
    override fun invoke(p1: RequestPairs) {
        with(p1) {
            "lng" - MyApp.lng        //经度
            "lat" - MyApp.lat         // 纬度
            "type" - "12"
            "model" - "1"
            "page" - request.page
        }
    }
}
