/*
 * Supplies the video-list request's model, city and page parameters. The values are read from the
 * fragment whenever the request is built, so page must be updated before the request is issued.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs
import com.taotao.kuoyue.MyApp

class VideoFragmentInitDataParams(val outer:VideoFragmentInitData):(RequestPairs)->Unit {
    override fun invoke(pairs: RequestPairs) {
        // "key" - value adds a request parameter
        with(pairs) {
            "model" - outer.fragment.model
            "city" - MyApp.city
            "page" - outer.fragment.page.toString()
        }
    }

}
