/*
 * Sends the same model, city and page parameters as the video-list request, read from the fragment
 * when the request is built, so both requests share one page counter.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs
import com.taotao.kuoyue.MyApp

class VideoFragmentInitGuanzhuDataParams(private val outer:VideoFragmentInitGuanzhuData):(RequestPairs)->Unit {
    override fun invoke(pairs: RequestPairs) {
        // "key" - value adds a request parameter
        with(pairs) {
            "model" - outer.fragment.model
            "city" - MyApp.city
            "page" - outer.fragment.page.toString()
        }
    }


}
